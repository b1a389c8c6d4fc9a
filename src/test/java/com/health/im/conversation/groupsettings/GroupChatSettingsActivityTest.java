/*
 * Tests the group chat settings screen against the hospital server in doctor configuration. The
 * helpers chain the screens: pick drives a member picker that an activity has just started, and
 * open builds the settings screen for a group and waits for its member grid. detail and members
 * read the group back from the server, so each UI action is checked against server state. One long
 * test goes from a single chat to a new group, then through pin, rename, do-not-disturb, add,
 * remove and quit. The shorter tests cover dismissal by the creator, refusal to remove the
 * creator, and a reused grid cell.
 */
package com.health.im.conversation.groupsettings;

import static com.norvilia.first.AppTestSupport.waitFor;
import static com.norvilia.first.GroupsTestSupport.call;
import static com.norvilia.first.GroupsTestSupport.loginAs;
import static com.norvilia.first.AppTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.xbcxim_demo.activity.DemoGroupChatActivity;
import com.health.im.AppSharedPreferencesHelper;
import com.health.im.IMApplication;
import com.health.im.ImUtils;
import com.health.im.R;
import com.health.im.conversation.SelectGroupMemberActivity;
import com.health.im.conversation.setting.ConversationSettings;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.GroupsTestSupport;
import com.xbcx.im.RecentChat;
import com.xbcx.im.RecentChatManager;
import com.xbcx.im.db.XDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hospitalserver.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class GroupChatSettingsActivityTest {
    private HospitalServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The doctor configuration is applied after the server starts, for every test in the
        // class.
        GroupsTestSupport.doctorConfiguration();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The picker that from started: waits for the contacts, checks those named. */
    private static SelectGroupMemberActivity pick(Activity from, String... names) {
        // Takes the picker that from has just started.
        SelectGroupMemberActivity picker = next(from, SelectGroupMemberActivity.class);
        final ListView list = (ListView) picker.findViewById(R.id.select_member_list);
        waitFor(() -> list.getAdapter() != null);
        // Each name is matched against every row, so a name in two rows checks both; rows not
        // named keep their state, and with no names the picker is confirmed as it is.
        for (String name : names) {
            for (int i = 0; i < list.getCount(); i++) {
                if (name.equals(list.getItemAtPosition(i))) {
                    list.setItemChecked(i, true);
                }
            }
        }
        picker.onConfirmClicked(null);
        return picker;
    }

    private static GroupChatSettingsActivity open(String groupId, String name) {
        final GroupChatSettingsActivity settings = Robolectric.buildActivity(GroupChatSettingsActivity.class,
                new Intent().putExtra("groupId", groupId).putExtra("groupName", name)).setup().get();
        // The grid fills from the server asynchronously; a count above zero means the members have
        // arrived.
        waitFor(() -> ((GridView) settings.findViewById(R.id.gridview_members)).getCount() > 0);
        return settings;
    }

    private JSONObject detail(String token, String groupId) {
        return call(server, "groupChat/getDetail", token, "groupId", groupId);
    }

    /**
     * Returns the member guids in server order joined by single spaces, e.g. "doctor-101
     * doctor-102", so one assertEquals compares the whole membership.
     */
    private String members(String token, String groupId) {
        StringBuilder guids = new StringBuilder();
        for (Object m : detail(token, groupId).getJSONObject("data").getJSONArray("members")) {
            guids.append(((JSONObject) m).getString("guid")).append(" ");
        }
        return guids.toString().trim();
    }

    @Test
    public void makeRenameMuteAddRemoveAndQuit() {
        String token = loginAs(server, "doctor-101");
        // From the single chat with a second doctor: make a discussion group with them.
        final ConversationSettings single = Robolectric.buildActivity(ConversationSettings.class,
                new Intent().putExtra("conversation_name", "xb_doctor_102").putExtra("conversation_type", 1)
                        .putExtra("conversation_msg_count", 1)).setup().get();
        // A filled mobile_message means the peer's details have loaded before the add button is
        // used.
        waitFor(() -> ((TextView) single.findViewById(R.id.mobile_message)).getText().length() > 0);
        single.onAddMemberClicked(null);
        // Peeked, not consumed, so pick can still take the picker; the intent is kept to route the
        // picker's result back to single.
        Intent pickerIntent = shadowOf(single).peekNextStartedActivity();
        // No names are checked: confirming with just the current peer creates a group of the two
        // doctors.
        SelectGroupMemberActivity picker = pick(single);
        waitFor(picker::isFinishing);
        // After RESULT_OK the single chat's settings screen has finished, and the new group chat
        // was started by the picker.
        shadowOf(single).receiveResult(pickerIntent, Activity.RESULT_OK, null);
        assertTrue(single.isFinishing());
        Intent chat = shadowOf(picker).getNextStartedActivity();
        assertEquals(DemoGroupChatActivity.class.getName(), chat.getComponent().getClassName());
        String groupId = chat.getStringExtra("id");
        assertEquals("doctor-101 doctor-102", members(token, groupId));

        // In the new group's chat: say hello, then open its settings from the title button.
        DemoGroupChatActivity groupChat = Robolectric.buildActivity(DemoGroupChatActivity.class, chat).setup().get();
        ((EditText) groupChat.findViewById(R.id.xbcx_input)).setText("大家好");
        groupChat.findViewById(R.id.xbcx_send).performClick();
        // Sending the first message creates the group's recent chat entry, which the pin step
        // below reads.
        waitFor(() -> RecentChatManager.getInstance().getRecentChat(groupId) != null);
        ((ViewGroup) groupChat.findViewById(R.id.xbcx_title_right)).getChildAt(0).performClick();
        final GroupChatSettingsActivity settings = next(groupChat, GroupChatSettingsActivity.class);
        final GridView grid = (GridView) settings.findViewById(R.id.gridview_members);
        // Four cells: the two members, then an add cell and a delete cell; with n members the add
        // cell sits at position n and the delete cell at n + 1.
        waitFor(() -> grid.getCount() == 4);

        // Pin (doctor configuration).
        settings.findViewById(R.id.conversation_top).performClick();
        // Pinning marks the recent chat as top, and the conversation list built from recent chats
        // puts this group first.
        assertTrue(RecentChatManager.getInstance().getRecentChat(groupId).ismIsTop());
        assertEquals(groupId, ImUtils.loadXbkpConversationsWithRecentChat().get(0).getId());

        // Rename (doctor configuration).
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rename_group_chat).getVisibility());
        settings.findViewById(R.id.rename_group_chat).performClick();
        // Peeked so the rename result can be handed back to settings through this same intent.
        Intent renameIntent = shadowOf(settings).peekNextStartedActivity();
        GroupChatRenameActivity rename = next(settings, GroupChatRenameActivity.class);
        ((EditText) rename.findViewById(R.id.new_group_chat_name)).setText("心内科会诊");
        ((com.seldafen.widget.SystemTitle) rename.findViewById(R.id.system_title)).getRightText().performClick();
        waitFor(rename::isFinishing);
        // The rename screen's result intent carries the new name back; both the settings label and
        // the server's groupName must show it.
        shadowOf(settings).receiveResult(renameIntent, Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        assertEquals("心内科会诊", ((TextView) settings.findViewById(R.id.group_chat_name)).getText().toString());
        assertEquals("心内科会诊", detail(token, groupId).getJSONObject("data").getString("groupName"));

        // Do-not-disturb on, then off.
        settings.findViewById(R.id.group_chat_notification_switch).performClick();
        // The switch updates the process-wide set asynchronously; the server then holds
        // noticeStatus "1", and the stored ids string equals this group id because no other group
        // is muted.
        waitFor(() -> IMApplication.DO_NOT_DISTURB_GROUP_IDS.contains(groupId));
        assertEquals("1", detail(token, groupId).getJSONObject("data").getJSONObject("userSettings").getString("noticeStatus"));
        assertEquals(groupId, AppSharedPreferencesHelper.getDoNotDisturbGroupIds());
        // A second click reverses all three: the id leaves the set, the server status returns to
        // "0", and the stored string no longer contains it.
        settings.findViewById(R.id.group_chat_notification_switch).performClick();
        waitFor(() -> !IMApplication.DO_NOT_DISTURB_GROUP_IDS.contains(groupId));
        assertEquals("0", detail(token, groupId).getJSONObject("data").getJSONObject("userSettings").getString("noticeStatus"));
        assertFalse(AppSharedPreferencesHelper.getDoNotDisturbGroupIds().contains(groupId));

        // Add a third doctor through the add cell.
        grid.performItemClick(null, 2, 2);
        Intent addIntent = shadowOf(settings).peekNextStartedActivity();
        // The picker checks only the named doctor, and its result intent carries the choice back
        // to settings.
        picker = pick(settings, "刘医生");
        shadowOf(settings).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Five cells after the add: three members plus the add and delete cells.
        waitFor(() -> grid.getCount() == 5);
        assertEquals("doctor-101 doctor-102 doctor-103", members(token, groupId));

        // Remove them again: delete cell, then their cell.
        grid.performItemClick(null, 4, 4);
        grid.performItemClick(null, 2, 2);
        waitFor(() -> members(token, groupId).equals("doctor-101 doctor-102"));

        // The second doctor quits.
        String token2 = loginAs(server, "doctor-102");
        GroupChatSettingsActivity theirs = open(groupId, "");
        theirs.onDeleteAndExitClicked(null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除并退出讨论组", ((TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
        confirm.findViewById(R.id.btn_right).performClick();
        waitFor(theirs::isFinishing);
        assertEquals("doctor-101", members(token, groupId));
        // After quitting, the former member's detail request gets code 404, while the creator
        // still sees the group.
        assertEquals(404, detail(token2, groupId).getIntValue("code"));
    }

    @Test
    public void creatorDeleteAndExitDismissesTheGroup() {
        // A freshly registered user joins as a member with no display name, so the generated group
        // name uses their mobile number.
        JSONObject nameless = AppTestSupport.loginNewUser(server);
        String token = loginAs(server, "doctor-101");
        JSONObject made = call(server, "groupChat/create", token, "xbUsers",
                "xb_doctor_102," + nameless.getString("guid")).getJSONObject("data");
        // The generated name joins the members' names with the enumeration comma, the creator
        // first.
        assertEquals("张医生、陈医生、" + nameless.getString("mobile"), made.getString("groupName"));
        String groupId = made.getString("groupId");
        // A local recent chat is saved first so the test can check that dismissal removes it.
        XDB.getInstance().saveRecentChat(new RecentChat(groupId));
        GroupChatSettingsActivity settings = open(groupId, "");
        settings.onDeleteAndExitClicked(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitFor(settings::isFinishing);
        // Delete-and-exit by the creator dismisses the group: after confirming, the server returns
        // 404 even to the creator and the local recent chat is gone.
        assertEquals(404, detail(token, groupId).getIntValue("code"));
        assertNull(RecentChatManager.getInstance().getRecentChat(groupId));
    }

    @Test
    public void theCreatorCannotBeRemoved() {
        String token = loginAs(server, "doctor-101");
        String groupId = call(server, "groupChat/create", token, "xbUsers", "xb_doctor_102").getJSONObject("data").getString("groupId");
        GroupChatSettingsActivity settings = open(groupId, "");
        GridView grid = (GridView) settings.findViewById(R.id.gridview_members);
        // For a two-member group, position 3 is the delete cell and position 0 is the creator.
        grid.performItemClick(null, 3, 3);
        grid.performItemClick(null, 0, 0);
        // The removal is refused with a toast, and the server membership is unchanged.
        assertEquals("不能移除讨论组创建者", ShadowToast.getTextOfLatestToast());
        assertEquals("doctor-101 doctor-102", members(token, groupId));
    }

    @Test
    public void aRecycledCellShowsItsNewMember() {
        String token = loginAs(server, "doctor-101");
        String groupId = call(server, "groupChat/create", token, "xbUsers", "xb_doctor_102").getJSONObject("data").getString("groupId");
        GridView grid = (GridView) open(groupId, "").findViewById(R.id.gridview_members);
        // Row 0's view is passed as convertView for row 1, as a scrolling grid would, so the same
        // cell must then show the second member.
        View cell = grid.getAdapter().getView(0, null, grid);
        grid.getAdapter().getView(1, cell, grid);
        assertEquals("陈医生", ((TextView) cell.findViewById(R.id.member_name)).getText().toString());
    }
}
