package com.norvilia.first;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Looper;

import org.robolectric.Robolectric;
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
        body.put("authority_code", smsCode(server, mobile));
        body.put("password", "123456");
        body.put("role_type", com.health.patient.IntentUtils.getRoleType());
        String reply = server.handle("user/register", body.toJSONString()).toJSONString();
        Context context = RuntimeEnvironment.getApplication();
        com.evtario.patientbase.db.DatabaseUtils.updateAccount(context, reply);
        com.health.patient.IntentUtils.saveLastLoginAccount(context);
        return com.alibaba.fastjson.JSONObject.parseObject(reply).getJSONObject("data");
    }

    /** The last SMS code the server sent to that mobile, read from its log. */
    public static String smsCode(HospitalServer server, String mobile) {
        String sms = null;
        for (String line : server.log.toArray(new String[0])) {
            sms = line.startsWith("SMS to " + mobile) ? line : sms;
        }
        return sms == null ? null : sms.substring(sms.lastIndexOf(' ') + 1);
    }

    /**
     * Waits until the screen starts the next one, which must be a cls, and opens it with a copy of
     * the intent that went through a Parcel, as between two screens of the system.
     */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        AppTestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(cls, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }
}
