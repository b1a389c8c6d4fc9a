/*
 * Checks that opening the main screen for a logged-in user gets the push client id onto the
 * server. The test runs by hand the push service the activity started, then polls the server's
 * record of the user until its push_client_id equals the id the push wrapper reports.
 */
package com.health.patient.main;

import com.alibaba.fastjson.JSONObject;
import com.health.patient.messagecenter.PushMsgServiceTest;
import com.norvilia.first.AppTestSupport;
import com.push.wrapper.PushUtil;

import hospitalserver.HospitalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logged in, the main screen hands the push client id to the server. */
@RunWith(RobolectricTestRunner.class)
public class PushClientIdTest {

    @Test
    public void mainScreenUploadsThePushClientId() throws Exception {
        HospitalServer server = AppTestSupport.startServer();
        try {
            JSONObject user = AppTestSupport.loginNewUser(server);
            Robolectric.buildActivity(MainActivity.class).setup();
            PushMsgServiceTest.runPushService();
            String clientId = PushUtil.getClientId(RuntimeEnvironment.getApplication());
            AppTestSupport.waitFor(() -> clientId.equals(server.users.get(user.getString("guid")).getString("push_client_id")));
        } finally {
            // With no @After in this class, finally stops the server even when the wait fails.
            server.stop();
        }
    }
}
