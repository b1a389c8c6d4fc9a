/*
 * Calls RegistrationCardInteractorImpl directly, without a screen, against a local server. Every
 * listener callback, success or failure, writes its string into the single reply slot. firstCard
 * waits for that string, clears it, asserts code 0 and returns the first card of data.card_array.
 * Because the slot holds one reply, each interactor call must be followed by consuming its reply
 * before the next call.
 */
package com.health.patient.registrationcard.newversion;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.health.patient.mycardlist.newversion.CardTestSupport;
import com.health.patient.registrationcard.OnAddRegistrationCardListener;
import com.health.patient.registrationcard.OnBindRegistrationCardListener;
import com.health.patient.registrationcard.OnQueryRegistrationCardListListener;
import com.health.patient.registrationcard.OnSendConfirmCodeListener;
import com.health.patient.util.PatientUtil;
import com.norvilia.first.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hospitalserver.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationCardInteractorImplTest {
    private HospitalServer server;
    /**
     * A one-element array lets the inner Listener and the lambdas write and read the reply; null
     * means no reply has arrived yet.
     */
    private final String[] reply = new String[1];

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits for the next reply and returns the first card of its card_array. */
    private JSONObject firstCard() {
        AppTestSupport.waitFor(() -> reply[0] != null);
        JSONObject body = JSONObject.parseObject(reply[0]);
        // Cleared before the checks so the next wait only sees the reply to the next call.
        reply[0] = null;
        // The server's codeDesc becomes the failure message, so a non-zero code shows the server's
        // own text.
        assertEquals(body.getString("codeDesc"), 0, body.getIntValue("code"));
        return body.getJSONObject("data").getJSONArray("card_array").getJSONObject(0);
    }

    @Test
    public void queryBindAndRefreshReachTheServer() throws Exception {
        server = AppTestSupport.startServer();
        String token = AppTestSupport.loginNewUser(server).getString("token");
        RegistrationCardInteractorImpl interactor = new RegistrationCardInteractorImpl(RuntimeEnvironment.getApplication());
        Listener listener = new Listener();

        // A confirm code must be sent before querying by info; its reply has no card_array, so it
        // is waited for and discarded rather than passed to firstCard.
        interactor.doRetrieveConfirmCode("13700000001", "query_card", listener);
        AppTestSupport.waitFor(() -> reply[0] != null);
        reply[0] = null;
        interactor.queryRegistrationCardListByInfo("h", "王芳", "330102198805061224", "13700000001",
                AppTestSupport.smsCode(server, "13700000001"), listener);
        assertEquals("J00012345", firstCard().getString("card_no"));
        // A lookup by ID card number alone returns the seeded card of a different person, as the
        // name shows.
        interactor.queryRegistrationCardListByCardID("330106197512300019", listener);
        assertEquals("李强", firstCard().getString("name"));

        // The user's own card is created first, and its card_id is read from the user's card list
        // so the bind call has an id the server knows.
        CardTestSupport.addCard(server, token, "王芳", "330102198805061224", "13700000001");
        String cardId = CardTestSupport.cards(server, token).getJSONObject(0).getString("card_id");
        interactor.bindRegistrationCard(cardId, "J99999999", listener);
        assertEquals("J99999999", firstCard().getString("card_no"));
        // After the bind changed the number to J99999999, the refresh reply for the same ID number
        // carries J00012345, the number the earlier query returned.
        interactor.refreshRegistrationCard("330102198805061224", listener);
        assertEquals("J00012345", firstCard().getString("card_no"));
    }

    @Test
    public void addSendsTheChosenHospital() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.loginNewUser(server);
        RegistrationCardInteractorImpl interactor = new RegistrationCardInteractorImpl(RuntimeEnvironment.getApplication());
        Listener listener = new Listener();
        // Like the query, the add call needs a fresh confirm code, here sent for bind_card; its
        // reply is discarded.
        interactor.doRetrieveConfirmCode("13700000001", "bind_card", listener);
        AppTestSupport.waitFor(() -> reply[0] != null);
        reply[0] = null;
        interactor.addRegistrationCard(PatientUtil.getHospitalGuid(), "王芳", "330102198805061224", "2", "13700000001", null,
                AppTestSupport.smsCode(server, "13700000001"), "", listener);
        // The first card returned must carry the hospital guid that was passed in, showing the
        // chosen hospital reaches the server.
        assertEquals(PatientUtil.getHospitalGuid(), firstCard().getString("hospital_guid"));
    }

    /**
     * One object implements all five listener interfaces so it can be handed to every call.
     * Success and failure store alike, so only firstCard's code check tells them apart.
     */
    private class Listener implements OnQueryRegistrationCardListListener, OnBindRegistrationCardListener,
            OnRefreshRegistrationCardListener, OnSendConfirmCodeListener, OnAddRegistrationCardListener {
        public void onAddRegistrationCardSuccess(String msg) { reply[0] = msg; }
        public void onAddRegistrationCardFailure(String error) { reply[0] = error; }
        public void onQueryRegistrationCardSuccess(String msg) { reply[0] = msg; }
        public void onQueryRegistrationCardFailure(String error) { reply[0] = error; }
        public void onBindRegistrationCardSuccess(String msg) { reply[0] = msg; }
        public void onBindRegistrationCardFailure(String error) { reply[0] = error; }
        public void onRefreshRegistrationCardSuccess(String msg) { reply[0] = msg; }
        public void onRefreshRegistrationCardFailure(String error) { reply[0] = error; }
        public void onSendConfirmCodeSuccess(String msg) { reply[0] = msg; }
        public void onSendConfirmCodeFailure(String error) { reply[0] = error; }
    }
}
