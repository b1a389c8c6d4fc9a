/*
 * Drives a page in WebViewActivity through the select-patient bridge link and checks that the card
 * picked in the list is handed back to the page's JavaScript callback. The test starts the server,
 * registers a user with one card and opens the page. It then feeds the link straight to the web
 * view's client, follows the started activity into the card list and clicks the only row. Last, it
 * reads the last URL the web view loaded. tearDown stops the server that the test stored in the
 * field.
 */
package com.evtario.patientbase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.health.patient.mycardlist.newversion.CardTestSupport;
import com.health.patient.mycardlist.newversion.RegistrationCardListActivity;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hospitalserver.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewSelectPatientTest {
    private HospitalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pickedCardReachesThePagesCallback() throws Exception {
        server = AppTestSupport.startServer();
        String token = AppTestSupport.loginNewUser(server).getString("token");
        CardTestSupport.addCard(server, token, "王芳", "330102198805061224", "13700000001");
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", server.url() + "page");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.webview);
        // The bridge payload is a JSON object, percent-encoded into the query after the scheme;
        // "onPatient" is the callback name the test later expects in the javascript: URL.
        String link = "taogu://bussiness?" + Uri.encode("{\"handler\":\"select_patient\",\"callback\":\"onPatient\"}");
        // Calls the client's hook directly instead of loading the link, so the web view itself
        // does not navigate.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);

        Intent select = shadowOf(web).getNextStartedActivity();
        assertEquals(RegistrationCardListActivity.class.getName(),
                web.getPackageManager().resolveActivity(select, 0).activityInfo.name);
        RegistrationCardListActivity list = Robolectric.buildActivity(RegistrationCardListActivity.class, select).setup().get();
        ListView cards = (ListView) list.findViewById(R.id.card_list);
        // The list fills from the server asynchronously, so the click waits until exactly the one
        // added card is present.
        AppTestSupport.waitFor(() -> cards.getAdapter().getCount() == 1);
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);

        String url = shadowOf(webView).getLastLoadedUrl();
        // "javascript:onPatient(" is 21 characters, so substring(21, length - 1) is the argument
        // between the parentheses.
        assertEquals("javascript:onPatient(", url.substring(0, 21));
        // The argument is parsed first as a JSON string literal and then that text as an object,
        // so the page receives the card as a quoted JSON string.
        JSONObject card = JSONObject.parseObject((String) JSON.parse(url.substring(21, url.length() - 1)));
        assertEquals(CardTestSupport.cards(server, token).getJSONObject(0).getString("card_id"), card.getString("card_id"));
        assertEquals("王芳", card.getString("name"));
        assertEquals("J00012345", card.getString("treatmentCardId"));
    }
}
