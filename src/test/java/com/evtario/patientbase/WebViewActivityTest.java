package com.evtario.patientbase;

import static com.norvilia.first.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.evtario.appbase.webview.SchemeActivity;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.doctordetail.DoctorDetailActivity;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import hospitalserver.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private HospitalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Lets the page ask for the link: taogu://HOST?{"handler":..,"callback":"cb","params":..}. */
    private static boolean bridge(WebView webView, String host, String query) {
        // The JSON is encoded as a whole, so its quotes, braces and colons stay inside one query
        // string.
        String url = "taogu://" + host + "?" + Uri.encode(query);
        // A result of true means the client took the link over and the WebView does not load it.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void loadsTheMergedUrlAndAnswersThePageThroughTheBridge() throws Exception {
        server = AppTestSupport.startServer();
        String token = AppTestSupport.loginNewUser(server).getString("token");
        // The stored hospital id has to appear as hospitalguid in the URL checked below.
        AppSharedPreferencesHelper.setCurrentHospitalGuid("60b32249-515d-4d51-af1b-789df48be16a");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "就医指南").putExtra("url", "https://app.vendor.example/app/html/project/norvilia/guide/index.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        // Four parameters are appended to the given URL in this order: hospitalguid, token,
        // version, appid.
        assertEquals("https://app.vendor.example/app/html/project/norvilia/guide/index.html?hospitalguid=60b32249-515d-4d51-af1b-789df48be16a&token=" + token
                + "&version=2.0&appid=3", shadowOf(webView).getLastLoadedUrl());
        assertEquals("就医指南", ((TextView) activity.findViewById(R.id.system_title_text)).getText().toString());

        assertTrue(bridge(webView, "logic", "{\"handler\":\"fetch_user_token\",\"callback\":\"cb\"}"));
        // The answer goes back by loading a javascript: URL that calls the named callback with the
        // token as a quoted string.
        assertEquals("javascript:cb(\"" + token + "\")", shadowOf(webView).getLastLoadedUrl());
        bridge(webView, "functional", "{\"handler\":\"toast\",\"params\":\"已保存\"}");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        bridge(webView, "functional", "{\"handler\":\"phoneCall\",\"params\":\"0571-88000000\"}");
        // phoneCall starts an activity whose data is a tel: URI of the given number.
        assertEquals("tel:0571-88000000", shadowOf(activity).getNextStartedActivity().getDataString());

        // Here params is itself a JSON string, so its inner quotes are escaped once for the JSON
        // and once for Java.
        bridge(webView, "bussiness", "{\"handler\":\"doctorDetail\",\"params\":\"{\\\"doctor_guid\\\":\\\"doctor-102\\\"}\"}");
        Intent doctor = shadowOf(activity).getNextStartedActivity();
        assertEquals("taogu.intent.doctor_detail", doctor.getAction());
        final DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class, doctor).setup().get();
        // The detail screen fetches the doctor from the test server, and the wait ends when the
        // name shows.
        waitFor(() -> "陈医生".equals(((TextView) detail.findViewById(R.id.doctor_name)).getText().toString()));

        bridge(webView, "logic", "{\"handler\":\"goback\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void schemeLinkOpensItsPageInTheWebView() throws Exception {
        server = AppTestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "https://app.vendor.example/app/html/project/norvilia/guide/index.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // A view link carries the title and URL of the page to open.
        bridge((WebView) activity.findViewById(R.id.webview), "view", "{\"title\":\"须知\",\"url\":\"https://app.vendor.example/app/html/project/norvilia/register/flow.html\"}");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The ACTION_VIEW intent must resolve to SchemeActivity, which shows that the link's
        // scheme is registered for it.
        assertEquals(SchemeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);

        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, view).setup().get();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("须知", page.getStringExtra("title"));
        assertEquals("https://app.vendor.example/app/html/project/norvilia/register/flow.html", page.getStringExtra("url"));
        assertTrue(scheme.isFinishing());

        // The same intent, now with another site's page: SchemeActivity still finishes but starts
        // no activity.
        view.setData(Uri.parse("taogu://view?" + Uri.encode("{\"url\":\"https://h5.example/b.html\"}")));
        assertTrue(Robolectric.buildActivity(SchemeActivity.class, view).setup().get().isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pageOfAnotherSiteGetsNoTokenAndLinksWithoutQueryDoNothing() throws Exception {
        server = AppTestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "https://h5.example/a.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        // Kept so the check at the end can show that no bridge call loaded a javascript: answer.
        String page = shadowOf(webView).getLastLoadedUrl();
        assertTrue(bridge(webView, "logic", "{\"handler\":\"fetch_user_token\",\"callback\":\"cb\"}"));
        assertTrue(bridge(webView, "functional", "{\"handler\":\"fetch_user_token\",\"callback\":\"cb\"}"));
        // Empty queries must still be taken over and have no effect.
        assertTrue(bridge(webView, "functional", ""));
        assertTrue(bridge(webView, "bussiness", ""));
        // Unchanged, so neither group sent the token back to this site's page.
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
    }
}
