package com.seldavio.http;

import static com.norvilia.first.AppTestSupport.waitFor;
import static com.norvilia.first.GroupsTestSupport.loginAs;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvilia.first.AppTestSupport;
import com.seldafen.http.HttpRequestListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hospitalserver.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class EvtarioHttpPathRequestUtilTest {
    private HospitalServer server;
    /**
     * Built once per test instance from the Robolectric application.
     */
    private final EvtarioHttpPathRequestUtil api = new EvtarioHttpPathRequestUtil(RuntimeEnvironment.getApplication());
    private JSONObject reply;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Only onSuccess sets reply, so a request that never succeeds makes data() fail when waitFor's
     * 10-second limit runs out.
     */
    private final HttpRequestListener listener = new HttpRequestListener() {
        @Override
        public void onSuccess(String result) {
            reply = JSONObject.parseObject(result);
        }
    };

    /** Waits for the reply of the request just sent; returns its data. */
    private JSONObject data() {
        waitFor(() -> reply != null);
        // The whole reply is the failure message, so a non-zero code shows what the server
        // answered.
        assertEquals(reply.toJSONString(), 0, reply.getIntValue("code"));
        JSONObject data = reply.getJSONObject("data");
        // Cleared so the next data() waits for the next request's reply instead of returning this
        // one again.
        reply = null;
        return data;
    }

    @Test
    public void aDoctorsPatientGroups() {
        String token = loginAs(server, "doctor-101");
        // An empty group id creates a new group, and members are given as one comma-separated
        // string; the new id comes back in the reply.
        api.createOrUpdateGroup("", "糖尿病随访", "patient-201,patient-202", token, listener);
        String groupId = data().getString("groupId");
        api.getGroupArray(token, listener);
        JSONArray groups = data().getJSONArray("list");
        assertEquals("糖尿病随访", groups.getJSONObject(0).getString("groupName"));
        assertEquals(2, groups.getJSONObject(0).getIntValue("count"));

        // An empty array takes patient-201 out of its groups, so the group's first remaining
        // member is patient-202.
        api.setGroupArray("patient-201", new JSONArray(), token, listener);
        data();
        api.getGroupMemberList(groupId, token, listener);
        assertEquals("孙患者", data().getJSONArray("list").getJSONObject(0).getString("name"));

        // Passing the existing id updates that group: it renames it and replaces its members with
        // patient-201 alone.
        api.createOrUpdateGroup(groupId, "糖尿病复诊", "patient-201", token, listener);
        data();
        api.getGroupMemberList(groupId, token, listener);
        assertEquals("patient-201", data().getJSONArray("list").getJSONObject(0).getString("patientGuid"));

        api.deleteGroup(groupId, token, listener);
        data();
        api.getGroupArray(token, listener);
        // After deletion the doctor has no groups left.
        assertEquals(0, data().getJSONArray("list").size());
    }
}
