/*
 * Tests the doctor's group-send history screen and the compose, resend and clear screens it leads
 * to. openList builds GroupSendListActivity and returns once either the empty view or the list is
 * visible. send fills the compose box, calls sendGroupMsg and waits for the compose screen to
 * close. top reads row 0, the newest message. One test walks a full send, resend, re-login and
 * clear; the other checks which thread the history refresh event arrives on.
 */
package com.health.im.conversation;

import static com.norvilia.first.AppTestSupport.waitFor;
import static com.norvilia.first.GroupsTestSupport.call;
import static com.norvilia.first.GroupsTestSupport.loginAs;
import static com.norvilia.first.AppTestSupport.next;
import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.xbcxim_demo.app.DemoApplication;
import com.health.im.ImUtils;
import com.health.im.R;
import com.health.im.chat.domain.GroupMsgInfo;
import com.health.im.chat.event.RefreshGroupMsgListEvent;
import com.norvilia.first.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;
import hospitalserver.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class GroupSendListActivityTest {
    private HospitalServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static GroupSendListActivity openList() {
        final GroupSendListActivity list = Robolectric.buildActivity(GroupSendListActivity.class).setup().get();
        // Either view becoming visible means the history load has finished and the screen shows
        // its result.
        waitFor(() -> list.findViewById(R.id.msg_none_ll).getVisibility() == View.VISIBLE
                || list.findViewById(R.id.list).getVisibility() == View.VISIBLE);
        return list;
    }

    private static void send(GroupSendActivity send, String text) {
        ((EditText) send.findViewById(R.id.contains_emoji_edit)).setText(text);
        // Calls the send handler directly with no view, as the button's click would.
        send.sendGroupMsg(null);
        waitFor(send::isFinishing);
    }

    private static GroupMsgInfo top(GroupSendListActivity list) {
        return (GroupMsgInfo) ((ListView) list.findViewById(R.id.list)).getItemAtPosition(0);
    }

    @Test
    public void sendToTwoResendAndClear() {
        String token = loginAs(server, "doctor-101");
        DemoApplication.getInstance().initXBIMConfig();
        final GroupSendListActivity list = openList();
        assertEquals(View.VISIBLE, list.findViewById(R.id.msg_none_ll).getVisibility());

        // Pick two patients and send them a message.
        list.newGroupMsg(null);
        SelectGroupMemberActivity picker = next(list, SelectGroupMemberActivity.class);
        final ListView people = (ListView) picker.findViewById(R.id.select_member_list);
        waitFor(() -> people.getAdapter() != null);
        for (int i = 0; i < people.getCount(); i++) {
            // Checks exactly the two named patients and unchecks all others, so the compose screen
            // counts 2 recipients.
            people.setItemChecked(i, "赵患者".equals(people.getItemAtPosition(i)) || "孙患者".equals(people.getItemAtPosition(i)));
        }
        picker.onConfirmClicked(null);
        GroupSendActivity compose = next(picker, GroupSendActivity.class);
        assertEquals("你将发消息给2位用户", ((TextView) compose.findViewById(R.id.send_people_num)).getText().toString());
        send(compose, "明早空腹复查血糖");
        final ListView rows = (ListView) list.findViewById(R.id.list);
        waitFor(() -> rows.getCount() == 1);
        assertEquals("明早空腹复查血糖", top(list).getMsg());
        // The sent message also lands in the app's cached group-send list, not only on the screen.
        assertEquals("明早空腹复查血糖", ImUtils.getGroupSendList().get(0).getMsg());

        // Send it again to the same two from its row.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.group_msg_resend).performClick();
        GroupSendActivity again = next(list, GroupSendActivity.class);
        assertEquals("赵患者、孙患者", ((TextView) again.findViewById(R.id.send_people_name)).getText().toString());
        send(again, "检查前一晚十点后禁食");
        waitFor(() -> rows.getCount() == 2);
        assertEquals("检查前一晚十点后禁食", top(list).getMsg());

        // After the next login, the history from the server has it on top.
        loginAs(server, "doctor-101");
        DemoApplication.getInstance().initXBIMConfig();
        GroupSendListActivity reopened = openList();
        assertEquals(2, ((ListView) reopened.findViewById(R.id.list)).getCount());
        assertEquals("检查前一晚十点后禁食", top(reopened).getMsg());
        assertEquals(2, top(reopened).getContact_array().size());

        // Clear it.
        ((com.seldafen.widget.SystemTitle) list.findViewById(R.id.system_title)).getRightImage().performClick();
        GroupMsgClearActivity clear = next(list, GroupMsgClearActivity.class);
        clear.clearGroupMsg(null);
        waitFor(clear::isFinishing);
        assertEquals(View.VISIBLE, list.findViewById(R.id.msg_none_ll).getVisibility());
        // The server history must also be empty after clearing, not only the screen.
        JSONArray history = call(server, "groupMessage/list", token).getJSONObject("data").getJSONArray("message_array");
        assertEquals(0, history.size());
    }

    /** Records the thread each history refresh arrives on. */
    public static class RefreshThread {
        /**
         * Set by onEvent to the delivering thread; null until the first refresh arrives.
         */
        public Thread thread;

        /**
         * EventBus finds this handler by its onEvent name and parameter type once the object is
         * registered.
         */
        public void onEvent(RefreshGroupMsgListEvent event) {
            thread = Thread.currentThread();
        }
    }

    @Test
    public void theHistoryIsReplacedOnTheMainThread() {
        loginAs(server, "doctor-101");
        RefreshThread refresh = new RefreshThread();
        // Registered before initXBIMConfig so the refresh that the setup triggers is not missed.
        EventBus.getDefault().register(refresh);
        DemoApplication.getInstance().initXBIMConfig();
        waitFor(() -> refresh.thread != null);
        // Unregistered before asserting, so the subscriber does not stay on the default bus after
        // the test.
        EventBus.getDefault().unregister(refresh);
        assertEquals(Looper.getMainLooper().getThread(), refresh.thread);
    }
}
