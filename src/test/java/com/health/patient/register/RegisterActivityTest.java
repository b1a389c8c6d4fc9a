/*
 * Exercises phone registration against a local server. requestCode fills in the phone and password
 * and asks for an SMS code. It then reads the code back from the server's log. register submits a
 * code and waits for either the activity finishing or the server's wrong-code toast. The tests
 * cover success with login state stored, a refused code followed by the 60-second countdown reset,
 * the protocol page being served, and a short password getting no code.
 */
package com.health.patient.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtario.patientbase.WebViewActivity;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.main.MainActivity;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.R;

import hospitalserver.HospitalServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * The same number is typed into the form and matched against the server's SMS log lines.
     */
    private static final String PHONE = "13912345678";
    private HospitalServer server;
    private RegisterActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the text after the last space of the first log line starting with "SMS to " and the
     * phone number. It returns null when no SMS was logged for this number, which the short
     * password test relies on.
     */
    private String requestCode(String password) {
        ((EditText) activity.findViewById(R.id.username)).setText(PHONE);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.textView_get_pin).performClick();
        // The code request is asynchronous, so the log is read only once the loading view has
        // closed.
        AppTestSupport.waitFor(() -> !activity.isLoadingViewShowing());
        for (String line : server.log) {
            if (line.startsWith("SMS to " + PHONE)) {
                return line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return null;
    }

    private void register(String code) {
        ((EditText) activity.findViewById(R.id.pincode)).setText(code);
        activity.findViewById(R.id.register_btn).performClick();
        // Since && binds tighter than ||, this waits for either the activity finishing (success)
        // or a toast that exists and holds the wrong-code text.
        AppTestSupport.waitFor(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("验证码错误"));
    }

    @Test
    public void newPhoneRegistersAndLandsLoggedInOnMain() {
        String code = requestCode("secret1");
        // Right after a code is sent, the button is disabled and shows the 60-second countdown
        // text.
        assertFalse(activity.findViewById(R.id.textView_get_pin).isEnabled());
        assertEquals("60秒后重发", ((TextView) activity.findViewById(R.id.textView_get_pin)).getText().toString());
        register(code);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // server.users is looked up by the stored uid, and server.tokens maps the stored token to
        // a guid, so both prefs values must match the server's new record.
        JSONObject user = server.users.get(AppSharedPreferencesHelper.getCurrentUid());
        assertEquals(PHONE, user.getString("mobile"));
        assertEquals(user.getString("guid"), server.tokens.get(AppSharedPreferencesHelper.getCurrentUserToken()));
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersText() {
        String code = requestCode("secret1");
        // Picks a code that cannot equal the real one: 222222 if the real code is 111111,
        // otherwise 111111.
        register(code.equals("111111") ? "222222" : "111111");

        assertFalse(activity.isFinishing());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(server.users.values().stream().noneMatch(u -> PHONE.equals(u.getString("mobile"))));
        // An empty current uid shows that no login state was stored after the refusal.
        assertEquals("", AppSharedPreferencesHelper.getCurrentUid());

        // Advancing the main looper by 61 seconds runs past the 60-second countdown, after which
        // the button shows the resend text and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TextView getPin = (TextView) activity.findViewById(R.id.textView_get_pin);
        assertEquals(activity.getString(R.string.get_resend_pin), getPin.getText().toString());
        assertTrue(getPin.isEnabled());
    }

    @Test
    public void protocolOpensTheServersPageInTheWebView() throws Exception {
        activity.doViewProtocol(null);
        // The protocol page address comes back asynchronously, so the started intent is peeked
        // without consuming it until one exists.
        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The URL is fetched for real from the running server, so the assertion checks the page
        // content rather than just the address.
        try (InputStream in = new URL(web.getStringExtra("url")).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户注册协议"));
        }
    }

    @Test
    public void shortPasswordGetsNoCode() {
        // A five-character password stops the request before any SMS is logged; the error appears
        // in a dialog's tv_msg instead.
        assertNull(requestCode("12345"));
        TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg);
        assertEquals(activity.getString(R.string.password_less_error), msg.getText().toString());
    }
}
