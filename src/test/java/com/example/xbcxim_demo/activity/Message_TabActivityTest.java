/*
 * Tests the conversation tab. The first test runs as the seeded patient: it sets an online service
 * user and has a doctor message the patient. It expects the service pinned at row 0 above the
 * doctor's conversation, and a tap on the doctor row to open the single chat. The second test uses
 * the doctor configuration and sends a group message through the server before the IM setup runs.
 * It expects the tab's first row to be the group-send item, which leads to GroupSendListActivity.
 * Each test starts its own server, which tearDown stops.
 */
package com.example.xbcxim_demo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.health.im.AppSharedPreferencesHelper;
import com.health.im.ImUtils;
import com.health.im.R;
import com.health.im.conversation.GroupSendListActivity;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.GroupsTestSupport;
import com.example.xbcxim_demo.app.DemoApplication;
import com.xbcx.im.RecentChat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hospitalserver.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class Message_TabActivityTest {
    private HospitalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static ListView list(Message_TabActivity tab) {
        return (ListView) tab.findViewById(R.id.conversation_list);
    }

    @Test
    public void listsThePinnedServiceFirstAndOpensTheTappedChat() throws Exception {
        server = ImTestSupport.startAsPatient();
        AppSharedPreferencesHelper.setOnLineCustomerServiceXbkpUser("xb_service_001");
        ImTestSupport.doctorSays(server, server.login("doctor-101"), "m-1", "明天上午来复查");
        Message_TabActivity tab = Robolectric.buildActivity(Message_TabActivity.class).setup().get();
        ImTestSupport.poll();
        // Two rows: the pinned service entry and the doctor conversation, which appears only after
        // poll has fetched the message.
        AppTestSupport.waitFor(() -> list(tab).getCount() == 2);

        assertEquals("xb_service_001", ((RecentChat) list(tab).getItemAtPosition(0)).getId());
        RecentChat doctor = (RecentChat) list(tab).getItemAtPosition(1);
        assertEquals("张医生", doctor.getName());
        assertEquals("明天上午来复查", doctor.getContent());
        // A null view at position 1 selects the doctor row; the id is passed equal to the
        // position.
        list(tab).performItemClick(null, 1, 1);
        Intent chat = shadowOf(tab).getNextStartedActivity();
        assertEquals(DemoSingleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ImTestSupport.DOCTOR, chat.getStringExtra("id"));
    }

    @Test
    public void theDoctorGetsTheGroupSendItemWithItsRecordsLoadedAtLogin() throws Exception {
        GroupsTestSupport.doctorConfiguration();
        server = AppTestSupport.startServer();
        String token = GroupsTestSupport.loginAs(server, "doctor-101");
        GroupsTestSupport.call(server, "groupMessage/send", token, "msg", "明天停诊",
                "contact_array", "[{\"user_guid\":\"patient-201\",\"user_type\":\"PATIENT\"}]");
        // Clears the cached group-send list before initXBIMConfig, so the wait below sees only
        // what this login loads from the server.
        ImUtils.resetGroupSendList();
        DemoApplication.getInstance().initXBIMConfig();
        // initXBIMConfig loads the records asynchronously, so the tab is built only once the one
        // sent message is in the list.
        AppTestSupport.waitFor(() -> ImUtils.getGroupSendList().size() == 1);

        Message_TabActivity tab = Robolectric.buildActivity(Message_TabActivity.class).setup().get();
        RecentChat item = (RecentChat) list(tab).getItemAtPosition(0);
        assertEquals(true, ImUtils.isGroupSendItem(item.getId()));
        list(tab).performItemClick(null, 0, 0);
        assertEquals(GroupSendListActivity.class.getName(),
                shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }
}
