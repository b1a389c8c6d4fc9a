/*
 * Tests the settings screen of a single-chat conversation: opening it from the chat title bar, the
 * header panels for a loaded peer and for a peer that fails to load, the wrapping of a doctor's
 * department labels, and pinning in the recent-chat list. setUp applies the doctor configuration,
 * starts the server, logs in as doctor-101 and then initialises the IM config. Each test picks the
 * screen's branch through the intent's conversation id, type and, where set, message count.
 * conversationIds reads back the recent-chat order so the pin test can check it.
 */
package com.health.im.conversation.setting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.xbcxim_demo.activity.DemoSingleChatActivity;
import com.example.xbcxim_demo.app.DemoApplication;
import com.health.im.ImUtils;
import com.health.im.R;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.GroupsTestSupport;
import com.xbcx.im.RecentChat;
import com.xbcx.im.db.XDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import hospitalserver.HospitalServer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConversationSettingsTest {
    private HospitalServer server;

    @Before
    public void setUp() throws Exception {
        GroupsTestSupport.doctorConfiguration();
        server = AppTestSupport.startServer();
        GroupsTestSupport.loginAs(server, "doctor-101");
        DemoApplication.getInstance().initXBIMConfig();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theDoctorOpensThePatientsSettingsFromTheChat() {
        DemoSingleChatActivity chat = Robolectric.buildActivity(DemoSingleChatActivity.class,
                new Intent().putExtra("id", "xb_patient_201").putExtra("name", "赵患者")).setup().get();
        ((ViewGroup) chat.findViewById(R.id.xbcx_title_right)).getChildAt(0).performClick();
        ConversationSettings settings = AppTestSupport.next(chat, ConversationSettings.class);
        // The peer's name is filled in asynchronously, so the test waits for user_name before it
        // asserts anything.
        AppTestSupport.waitFor(() -> ((TextView) settings.findViewById(R.id.user_name)).length() > 0);

        assertEquals("赵患者", ((TextView) settings.findViewById(R.id.user_name)).getText().toString());
        assertEquals("13900000201", ((TextView) settings.findViewById(R.id.mobile_message)).getText().toString());
        // For a patient peer the second header panel shows and the first stays hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.header_panel1).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.header_panel2).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.notify_switch_view).getVisibility());
    }

    @Test
    public void noHeaderShowsWhenThePeerCannotBeLoaded() {
        ConversationSettings settings = Robolectric.buildActivity(ConversationSettings.class, new Intent()
                .putExtra(ConversationSettings.CONVERSATION_ID, "xb_nobody")
                .putExtra(ConversationSettings.CONVERSATION_TYPE, 1)).setup().get();
        // The test first waits for the getChatSetting request in the server log and then for the
        // loading view to close. Checking only the loading view could pass before the request had
        // even started.
        AppTestSupport.waitFor(() -> server.log.stream().anyMatch(l -> l.startsWith("im/getChatSetting")));
        AppTestSupport.waitFor(() -> !settings.isLoadingViewShowing());
        assertEquals(View.GONE, settings.findViewById(R.id.header_panel1).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.header_panel2).getVisibility());
    }

    @Test
    public void aDoctorsDepartmentsWrapAndAChatWithNoRecordCannotBePinned() {
        // Four department names produce two label rows, with three in the first row, so the fourth
        // name wraps onto a second row.
        server.users.get("doctor-102").put("department_name_array",
                JSONArray.parseArray("[\"心血管内科\",\"呼吸内科\",\"消化内科\",\"神经内科\"]"));
        // No RecentChat is saved for xb_doctor_102, so switch_top cannot pin the chat and shows
        // the no-message tip dialog instead.
        ConversationSettings settings = Robolectric.buildActivity(ConversationSettings.class, new Intent()
                .putExtra(ConversationSettings.CONVERSATION_ID, "xb_doctor_102")
                .putExtra(ConversationSettings.CONVERSATION_TYPE, 1)
                .putExtra(ConversationSettings.CONVERSATION_MSG_COUNT, 1)).setup().get();
        ViewGroup labels = (ViewGroup) settings.findViewById(R.id.base_message);
        AppTestSupport.waitFor(() -> labels.getChildCount() > 0);
        assertEquals(2, labels.getChildCount());
        assertEquals(3, ((ViewGroup) labels.getChildAt(0)).getChildCount());

        settings.switch_top(null);
        assertEquals(settings.getString(R.string.msg_set_top_no_msg_tips),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
    }

    /**
     * Returns the ids in the order ImUtils lists the conversations, and that list includes the
     * fixed "群发消息" entry as well as the saved chats.
     */
    private static List<String> conversationIds() {
        List<String> ids = new ArrayList<>();
        for (RecentChat chat : ImUtils.loadXbkpConversationsWithRecentChat()) {
            ids.add(chat.getId());
        }
        return ids;
    }

    @Test
    public void pinningPutsTheChatFirstAndUnpinningPutsItBackInTimeOrder() {
        // The times 1000 and 2000 make 202 older than 201, so the time order puts 201 ahead of
        // 202.
        RecentChat older = new RecentChat("xb_patient_202");
        older.setTime(1000);
        XDB.getInstance().saveRecentChat(older);
        RecentChat newer = new RecentChat("xb_patient_201");
        newer.setTime(2000);
        XDB.getInstance().saveRecentChat(newer);
        ConversationSettings settings = Robolectric.buildActivity(ConversationSettings.class, new Intent()
                .putExtra(ConversationSettings.CONVERSATION_ID, "xb_patient_202")
                .putExtra(ConversationSettings.CONVERSATION_TYPE, 1)
                .putExtra(ConversationSettings.CONVERSATION_MSG_COUNT, 1)).setup().get();

        // The first switch_top pins 202 ahead of every other entry, including "群发消息". The second
        // unpins it, and being the oldest chat it drops to the end.
        settings.switch_top(null);
        assertEquals("[xb_patient_202, 群发消息, xb_patient_201]", conversationIds().toString());
        settings.switch_top(null);
        assertEquals("[群发消息, xb_patient_201, xb_patient_202]", conversationIds().toString());
    }
}
