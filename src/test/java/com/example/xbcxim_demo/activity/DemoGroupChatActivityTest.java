/*
 * Exercises the group chat screen against the hospital server while logged in as the seeded
 * patient. Each test has a doctor create a group over the server API and opens
 * DemoGroupChatActivity with the group id and name as extras. It then drives the chat and advances
 * the main looper with ImTestSupport.poll, so the IM SDK fetches what the server holds. The first
 * test covers sending, receiving and closing on an EventBus dismissal. The second covers the
 * creator removing the patient. setUp and tearDown start and stop one server per test.
 */
package com.example.xbcxim_demo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.health.im.R;
import com.health.im.event.DismissGroupEvent;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.GroupsTestSupport;
import com.xbcx.event.UpdateGroupNameEvent;
import com.xbcx.im.RecentChat;
import com.xbcx.im.RecentChatManager;
import com.xbcx.im.db.XDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;
import hospitalserver.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class DemoGroupChatActivityTest {
    private HospitalServer server;

    @Before
    public void setUp() throws Exception {
        server = ImTestSupport.startAsPatient();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sendsToTheOtherMembersShowsTheirAnswerAndClosesWhenDismissed() {
        String doctorToken = server.login("doctor-101");
        // The member list is a comma-separated string of IM ids: the seeded patient plus a second
        // doctor, with doctor-101, whose token makes the call, as creator.
        JSONObject group = GroupsTestSupport.call(server, "groupChat/create", doctorToken, "xbUsers",
                ImTestSupport.PATIENT + ",xb_doctor_102").getJSONObject("data");
        String groupId = group.getString("groupId");
        DemoGroupChatActivity chat = Robolectric.buildActivity(DemoGroupChatActivity.class,
                new Intent().putExtra("id", groupId).putExtra("name", group.getString("groupName"))).setup().get();
        assertEquals(group.getString("groupName"), ((TextView) chat.findViewById(R.id.xbcx_title)).getText().toString());

        ImTestSupport.type(chat, "大家好");
        // Waits until the server has logged an incoming IM message, so the fetches below do not
        // race the send.
        AppTestSupport.waitFor(() -> server.log.stream().anyMatch(l -> l.startsWith("im message")));
        for (String doctor : new String[]{"doctor-101", "doctor-102"}) {
            // Each doctor logs in separately and fetches their own mailbox; item 0 must be the
            // patient's greeting addressed to the group id.
            JSONArray items = GroupsTestSupport.call(server, "im/fetch", server.login(doctor)).getJSONObject("data").getJSONArray("items");
            assertEquals("大家好", items.getJSONObject(0).getString("content"));
            assertEquals(groupId, items.getJSONObject(0).getString("to"));
        }
        // The answer is posted straight to the server with the creator's token; it reaches the
        // chat only after poll runs the SDK fetch.
        GroupsTestSupport.call(server, "im/send", doctorToken, "to", groupId, "id", "g-answer", "type", "1",
                "fromType", "2", "content", "请按时服药");
        ImTestSupport.poll();
        // Two rows: the patient's own message at index 0 and the doctor's answer at index 1.
        AppTestSupport.waitFor(() -> ImTestSupport.messages(chat).getCount() == 2);
        assertEquals("请按时服药", ImTestSupport.messages(chat).getItem(1).getContent());

        // Another group renamed and dismissed: this chat keeps its name and stays open.
        RecentChat other = new RecentChat("other-group");
        other.setName("别的讨论组");
        EventBus.getDefault().post(new UpdateGroupNameEvent(other));
        EventBus.getDefault().post(new DismissGroupEvent(other));
        assertEquals(group.getString("groupName"), ((TextView) chat.findViewById(R.id.xbcx_title)).getText().toString());
        assertFalse(chat.isFinishing());
        // Dismissing with the chat's own RecentChat, looked up by group id, must finish the
        // activity and also empty the local message store for that group.
        EventBus.getDefault().post(new DismissGroupEvent(RecentChatManager.getInstance().getRecentChat(groupId)));
        AppTestSupport.waitFor(() -> chat.isFinishing() && XDB.getInstance().readMessages(groupId).isEmpty());
    }

    @Test
    public void closesWhenTheCreatorRemovesThePatient() {
        String doctorToken = server.login("doctor-101");
        String groupId = GroupsTestSupport.call(server, "groupChat/create", doctorToken, "xbUsers",
                ImTestSupport.PATIENT).getJSONObject("data").getString("groupId");
        DemoGroupChatActivity chat = Robolectric.buildActivity(DemoGroupChatActivity.class,
                new Intent().putExtra("id", groupId).putExtra("name", "讨论组")).setup().get();
        // The creator's quit call with uid set to the patient removes the patient; the chat learns
        // of it only on the next poll.
        GroupsTestSupport.call(server, "groupChat/quit", doctorToken, "groupId", groupId, "uid", ImTestSupport.PATIENT);
        ImTestSupport.poll();
        AppTestSupport.waitFor(chat::isFinishing);
    }
}
