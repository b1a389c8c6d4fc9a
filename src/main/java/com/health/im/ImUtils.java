/*
 * Static helpers for the chat screens, mostly delegating to IMApplication. They build the
 * conversation list shown to the user: pinned chats first, then an optional group-send entry, then
 * the rest. They also send a once-per-day welcome request to the online service account, and hold
 * one process-wide list of group-send records. loadGroupMsgList fills that list: GroupSendLoading
 * blocks overlapping requests, a worker thread parses the response, and the main thread swaps the
 * entries in and posts RefreshGroupMsgListEvent. Screens then read that same list through
 * getGroupSendList and prepend new sends with addGroupSendInfo.
 */
package com.health.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.xbcxim_demo.activity.Message_TabActivity;
import com.health.im.chat.domain.GroupMsgInfo;
import com.health.im.chat.domain.GroupMsgList;
import com.health.im.chat.event.RefreshGroupMsgListEvent;
import com.health.im.conversation.setting.ConversationSettings;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.JSonUtils;
import com.xbcx.im.RecentChat;
import com.xbcx.im.RecentChatManager;
import com.xbcx.im.ui.ActivityType;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.util.DateUtil;
import com.seldafen.util.EventBusUtils;
import com.seldafen.util.Logger;
import com.seldafen.util.ToastUtil;
import com.seldafen.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ImUtils {
    private static final String TAG = ImUtils.class.getSimpleName();
    private static final String GROUP_SEND = "群发消息";

    /**
     * Set when a group-send request starts and cleared by setLoadResult after a failure or after
     * parsing; while it is set, loadGroupMsgList returns without sending a new request.
     */
    private static boolean GroupSendLoading = false;
    /**
     * Records whether the last finished load reached the parsing step (true) or failed at the
     * request (false).
     */
    private static boolean GroupSendLoadOk = false;
    /**
     * Shared by every caller: getGroupSendList hands out this same instance, so changes made here
     * are seen by anyone holding it.
     */
    private static ArrayList<GroupMsgInfo> groupMsgList = new ArrayList<>();

    public static Class<?> getChatHistoryActivity() {
        return Message_TabActivity.class;
    }

    public static boolean isLogined() {
        return IMApplication.getInstance().isLogined();
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static List<String> getTopConversationNameList() {
        return IMApplication.getInstance().getTopConversationNameList();
    }

    public static String getAppToken() {
        return IMApplication.getInstance().getAppToken();
    }

    public static void setLastMessage(TextView textView, String userName) {
        if (!ImUtils.isLogined()) {
        }
    }

    public static void logout() {
        IMApplication.getInstance().logout();
    }

    /**
     * Case-insensitive match against the label used for the synthetic group-send entry built in
     * loadXbkpConversationsWithRecentChat.
     */
    public static boolean isGroupSendItem(String username) {
        return GROUP_SEND.equalsIgnoreCase(username);
    }

    public static void startMyPatientActivity(Activity activity) {
        IMApplication.getInstance().startMyPatientActivity(activity);
    }


    public static void gotoConversationSettingsXb(Context context, String conversationId, int conversationType, int msgCount) {
        Intent intent = new Intent(context, ConversationSettings.class);
        Bundle bundle = new Bundle();
        bundle.putString("conversation_name", conversationId);
        bundle.putInt("conversation_type", conversationType);
        bundle.putInt("conversation_msg_count", msgCount);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Result order is pinned chats, then the group-send entry when the app allows it, then every
     * other recent chat. Example: recent chats A, B, C with pinned names C and D give C, D
     * (synthesized), group-send, A, B.
     */
    public static List<RecentChat> loadXbkpConversationsWithRecentChat() {
        List<RecentChat> allRecentChats = RecentChatManager.getInstance().getAllRecentChat();
        List<RecentChat> topConversationList = getXbkpTopConversationList(allRecentChats);
        List<RecentChat> normalConversationList = new ArrayList<>();
        // Pinned entries found among the recent chats are these same instances, so contains
        // filters them out of the normal list.
        for (RecentChat chat : allRecentChats) {
            if (!topConversationList.contains(chat)) {
                normalConversationList.add(chat);
            }
        }
        if (IMApplication.getInstance().availableGroupMessage()) {
            //群发消息对象
            final RecentChat groupsendChatinfo = new RecentChat(GROUP_SEND);
            groupsendChatinfo.setName(GROUP_SEND);
            normalConversationList.add(0, groupsendChatinfo);
        }
        // Inserted last at index 0 so the pinned chats end up ahead of the group-send entry.
        normalConversationList.addAll(0, topConversationList);
        return normalConversationList;
    }

    /**
     * Returns pinned conversations: matching recent chats in recent-chat order, then one new
     * single-chat entry for each pinned id that has no recent chat, named by its known nickname.
     */
    private static List<RecentChat> getXbkpTopConversationList(List<RecentChat> conversations) {
        List<RecentChat> allList = new ArrayList<>();
        List<String> topNameList = getTopConversationNameList();
        final List<String> addList = new ArrayList<>();
        for (RecentChat chat : conversations) {
            String chatId = chat.getId();
            if (topNameList.contains(chatId)) {
                addList.add(chatId);
                allList.add(chat);
            }
        }
        // Leaves only the pinned ids that had no recent chat.
        topNameList.removeAll(addList);
        for (String id : topNameList) {
            RecentChat chatinfo = new RecentChat(id);
            chatinfo.setName(AppSharedPreferencesHelper.getKnownNickName(id));
            chatinfo.setActivityType(ActivityType.SingleChat);
            allList.add(chatinfo);
        }
        return allList;
    }

    /**
     * Sends the welcome request only when id is the online service user, the network check passes,
     * and the same account has not already greeted the same conversation today.
     */
    public static void triggerXbWelcomeMessage(final Activity activity, final String id) {
        if (!AppSharedPreferencesHelper.isOnlineXbkpServiceUser(id)) {
            return;
        }
        if (!Utils.checkShowInvalidNetworkMsg(activity)) {
            return;
        }
        final String userId = AppSharedPreferencesHelper.getCurrentUid();
        // Taken before the request, so the saved hello time is when the request was sent, not when
        // it answered.
        final long now = System.currentTimeMillis();
        if (shouldSkipXbTrigger(userId, id, now)) {
            return;
        }
        // trigger on line xb customer service
        HttpRequestListener httpRequestListener = new HttpRequestListener() {
            @Override
            public void onSuccess(String s) {
                // Saving here, and only on success, is what lets shouldSkipXbTrigger block later
                // same-day calls; a failed request can therefore be retried.
                AppSharedPreferencesHelper.saveLastXbServiceHello(userId, id, now);
            }

            @Override
            public boolean onFailure(int type, String msg) {
                ToastUtil.getInstance(activity).makeText(msg);
                Logger.e("triggerXbWelcomeMessage failure, + type = " + type + ", error = " + msg);
                return false;
            }
        };
        EvtarioHttpRequestUtil request = new EvtarioHttpRequestUtil(activity);
        String onLineServiceUserId = AppSharedPreferencesHelper.getOnLineCustomerServiceXbkpUser();
        request.doOnlineHelpWelcome(onLineServiceUserId, AppSharedPreferencesHelper.getCurrentUserToken(), httpRequestListener);
    }

    /**
     * True only when the id, the account and the day all match the last saved hello; ids compare
     * case-insensitively. A null account or id never skips.
     */
    private static boolean shouldSkipXbTrigger(final String loginId, final String id, final long now) {
        Logger.d("shouldSkipTrigger, loginId = " + loginId + ", id = " + id + ", now = " + now);
        if (loginId == null || id == null) {
            return false;
        }
        long lastTriggerTime = AppSharedPreferencesHelper.getLastXbServiceHelloTime();
        String lastTriggerConversation = AppSharedPreferencesHelper.getLastXbServiceHelloName();
        String lastTriggerAccount = AppSharedPreferencesHelper.getLastXbHelloAccountId();
        return id.equalsIgnoreCase(lastTriggerConversation)
            && loginId.equalsIgnoreCase(lastTriggerAccount)
            && DateUtil.isIdenticalDay(now, lastTriggerTime);
    }

    ////// group msg
    public static boolean isLoadingGroupSendRecords() {
        return GroupSendLoading;
    }

    private static void setLoadResult(boolean ok) {
        GroupSendLoading = false;
        GroupSendLoadOk = ok;
    }

    public static void resetGroupSendList() {
        groupMsgList.clear();
    }


    public static ArrayList<GroupMsgInfo> getGroupSendList() {
        return groupMsgList;
    }

    /**
     * Prepends, so the newest send sits at index 0 of the shared list.
     */
    public static void addGroupSendInfo(GroupMsgInfo info) {
        groupMsgList.add(0, info);
    }

    /**
     * Starts at most one request at a time; the flag is cleared by setLoadResult, either in the
     * failure callback or on the parsing thread.
     */
    public static void loadGroupMsgList(Context context) {
        if (GroupSendLoading) {
            return;
        }
        if (GroupSendLoadOk) {
        }
        Logger.i("loadGroupMsgList, begin loading history record");
        GroupSendLoading = true;
        EvtarioHttpRequestUtil request = new EvtarioHttpRequestUtil(context);
        request.doGroupMessageGroup(AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {

            @Override
            public void onSuccess(final String result) {
                Logger.i("loadGroupMsgList, get history records loaded");
                parsingGroupSendResult(result);
            }

            @Override
            public boolean onFailure(int type, String msg) {
                // Clears the loading flag so the next call can retry; the current list is kept.
                setLoadResult(false);
                Logger.e("loadGroupMsgList, failed " + type + ", " + msg);
                return true;
            }
        });
    }

    /**
     * Blocks the calling thread for 20000 ms; an interrupt ends the wait early after printing the
     * stack trace.
     */
    public static void testSleep() {
        try {
            Thread.sleep(20000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parsing runs on a new thread. The list is replaced and the refresh event posted on the main
     * thread, where the screens read and add to it, and only when the response parses. Otherwise
     * the previous entries stay.
     */
    private static void parsingGroupSendResult(final String result) {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = EvtarioHttpRequestUtil.parseDataObject(result);
                if (data != null) {
                    final GroupMsgList response = JSonUtils.parseObjectWithoutException(data.toJSONString(), GroupMsgList.class);
                    if (response != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                resetGroupSendList();
                                groupMsgList.addAll(response.getMessage_array());
                                EventBusUtils.postEventBus(new RefreshGroupMsgListEvent(groupMsgList));
                            }
                        });
                    } else {
                        Logger.e("parsingGroupSendResult, invalid group model result = " + result);
                    }
                }
                // Runs on the worker thread whether or not parsing succeeded, so loading always
                // ends here with GroupSendLoadOk set to true.
                setLoadResult(true);
            }
        }, "parsingGroupSendResult");
        thread.start();
    }
}
