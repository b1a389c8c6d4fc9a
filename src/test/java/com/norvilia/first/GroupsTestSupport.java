package com.norvilia.first;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.evtario.patientbase.db.DatabaseUtils;
import com.health.patient.IntentUtils;

import org.robolectric.RuntimeEnvironment;

import hospitalserver.HospitalServer;

/** For the group tests: seeded accounts, the doctor configuration, the server's own view. */
public class GroupsTestSupport {

    /** Logs the app in as a seeded user, as a login reply would. Returns the token. */
    public static String loginAs(HospitalServer server, String guid) {
        JSONObject data = (JSONObject) server.users.get(guid).clone();
        data.put("token", server.login(guid));
        Context context = RuntimeEnvironment.getApplication();
        DatabaseUtils.updateAccount(context, new JSONObject().fluentPut("code", 0).fluentPut("data", data).toJSONString());
        IntentUtils.saveLastLoginAccount(context);
        return data.getString("token");
    }

    /** Meta-data app = 2. */
    public static void doctorConfiguration() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putInt("app", 2);
    }

    /** The server's answer to path with these key/value pairs (and the token). */
    public static JSONObject call(HospitalServer server, String path, String token, String... keyValues) {
        JSONObject body = new JSONObject().fluentPut("token", token);
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put(keyValues[i], keyValues[i + 1]);
        }
        return server.handle(path, body.toJSONString());
    }

}
