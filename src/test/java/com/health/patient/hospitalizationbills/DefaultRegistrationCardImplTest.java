/*
 * Checks that DefaultRegistrationCardImpl reports the card most recently made default. Two cards
 * are added, and the server's card/setDefaultCard handler is called directly for the second. The
 * implementation's callback is captured into a one-slot array that the test polls before parsing
 * the reply.
 */
package com.health.patient.hospitalizationbills;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.health.patient.mycardlist.newversion.CardTestSupport;
import com.norvilia.first.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hospitalserver.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class DefaultRegistrationCardImplTest {
    private HospitalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadsTheCardMadeDefault() throws Exception {
        server = AppTestSupport.startServer();
        String token = AppTestSupport.loginNewUser(server).getString("token");
        CardTestSupport.addCard(server, token, "王芳", "330102198805061224", "13700000001");
        CardTestSupport.addCard(server, token, "李强", "330106197512300019", "13700000002");
        JSONObject body = new JSONObject();
        body.put("token", token);
        // Index 1 is the second card added, so the default moves away from the first card, which
        // was default by being first.
        body.put("card_id", CardTestSupport.cards(server, token).getJSONObject(1).getString("card_id"));
        server.handle("card/setDefaultCard", body.toJSONString());

        // A one-element array lets the anonymous view write its reply from inside. Both the
        // success and the failure callback fill it, so the wait ends either way and the assert
        // decides.
        final String[] reply = new String[1];
        new DefaultRegistrationCardImpl(RuntimeEnvironment.getApplication(), new DefaultRegistrationCardView() {
            public void showProgress() { }
            public void hideProgress() { }
            public void refreshDefaultRegistrationCardSuccess(String result) { reply[0] = result; }
            public void refreshDefaultRegistrationCardFailure(String error) { reply[0] = error; }
        }).getDefaultRegistrationCard();
        AppTestSupport.waitFor(() -> reply[0] != null);
        // The reply is the raw JSON body, with the default card's holder name under data.name.
        assertEquals("李强", JSONObject.parseObject(reply[0]).getJSONObject("data").getString("name"));
    }
}
