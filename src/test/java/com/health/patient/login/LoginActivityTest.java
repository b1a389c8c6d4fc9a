/*
 * Drives the login screen under Robolectric against a HospitalServer started fresh for each test,
 * with one newly logged-in user. Each test first logs out through the profile screen's exit
 * dialog, which marks the user's login expired and yields the intent that opens the login screen.
 * It then types the user's mobile and a password and waits for the asynchronous login to settle. A
 * correct password finishes the screen, opens the main screen and stores a new token that the
 * server maps to the user; a wrong one leaves the user logged out with a toast.
 */
package com.health.patient.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.IntentUtils;
import com.health.patient.main.MainActivity;
import com.health.patient.minedetail.MineDetailInfoActivity;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.R;

import hospitalserver.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Started in setUp and stopped in tearDown, so no test shares a server with another.
     */
    private HospitalServer server;
    private JSONObject user;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The returned user carries at least "mobile" and "guid", which the tests compare with
        // what the app stores.
        user = AppTestSupport.loginNewUser(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs out on the profile screen; returns the login screen that its intent opens. */
    private LoginActivity logout() {
        MineDetailInfoActivity profile = Robolectric.buildActivity(MineDetailInfoActivity.class).setup().get();
        profile.doExit(null);
        // doExit only shows a confirmation dialog; clicking its right button is what logs out and
        // starts the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        // Resolving through the package manager checks that the intent reaches LoginActivity,
        // however the intent names its target.
        assertEquals(LoginActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private void login(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(user.getString("mobile"));
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.doLogin(null);
        // Login runs asynchronously; the loading view hides once the reply is handled, whether the
        // login succeeded or was refused.
        AppTestSupport.waitFor(() -> !login.isLoadingViewShowing());
    }

    @Test
    public void logoutDropsTheTokenThenLoginStoresANewOne() {
        // Read before logout, so the test can tell that the token stored after login is a new one.
        String oldToken = AppSharedPreferencesHelper.getCurrentUserToken();
        LoginActivity login = logout();
        assertTrue(IntentUtils.isLoginExpired(app, user.getString("guid")));

        // 123456 is the password these tests expect the new user to have.
        login(login, "123456");
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(user.getString("guid"), AppSharedPreferencesHelper.getCurrentUid());
        String token = AppSharedPreferencesHelper.getCurrentUserToken();
        assertFalse(token.equals(oldToken));
        assertEquals(user.getString("guid"), server.tokens.get(token));
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = logout();
        login(login, "654321");
        assertFalse(login.isFinishing());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(IntentUtils.isLoginExpired(app, user.getString("guid")));
    }
}
