package com.norvilia.first;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.health.im.AppSharedPreferencesHelper;

import hospitalserver.HospitalServer;

import java.util.function.BooleanSupplier;

/** Shared by the tests: the server stand-in, pointing the app at it, waiting for replies. */
public class AppTestSupport {

    /** Starts a new server stand-in and points the app at it, as the environment chooser does. */
    public static HospitalServer startServer() throws Exception {
        HospitalServer server = HospitalServer.start();
        Context context = RuntimeEnvironment.getApplication();
        AppSharedPreferencesHelper.setEnableBackStageTestUrl(context, true);
        AppSharedPreferencesHelper.setBackStageTestServerURL(context, server.url());
        return server;
    }

    /** Runs the main looper until the condition holds (server replies arrive there). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Registers a new user on the server (with the SMS code from its log) and stores the reply in
     * the app as the register screen does, so the app is logged in as that user. Returns the
     * reply's data (guid, mobile, token, ...); the password is "123456".
     */
    public static com.alibaba.fastjson.JSONObject loginNewUser(HospitalServer server) {
        String mobile = String.valueOf(13800000000L + server.users.size() + new java.util.Random().nextInt(100000) * 100);
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        body.put("username", mobile);
        body.put("operation_type", "register");
        server.handle("user/getAuthorityCode", body.toJSONString());
        String sms = "";
        for (String line : server.log.toArray(new String[0])) {
            sms = line.startsWith("SMS to " + mobile) ? line : sms;
        }
        body.put("authority_code", sms.substring(sms.lastIndexOf(' ') + 1));
        body.put("password", "123456");
        body.put("role_type", com.health.patient.IntentUtils.getRoleType());
        String reply = server.handle("user/register", body.toJSONString()).toJSONString();
        Context context = RuntimeEnvironment.getApplication();
        com.evtario.patientbase.db.DatabaseUtils.updateAccount(context, reply);
        com.health.patient.IntentUtils.saveLastLoginAccount(context);
        return com.alibaba.fastjson.JSONObject.parseObject(reply).getJSONObject("data");
    }
}
