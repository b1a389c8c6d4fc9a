/*
 * Watches chats with peers other than online customer service and reports a peer once no reply has
 * come within fifteen minutes. handleSendMsg puts an item on a running list and starts a
 * one-minute polling service. A reply, or a successful presenter response, moves the item to a
 * done list saved in shared preferences per user and per day. scanListeningMsg reports overdue
 * running items and stops polling when none remain. A server stop flag or
 * setChatListenerStatus(true) disables tracking.
 */
package com.evtario.patientbase;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.utils.JSonUtils;
import com.evtario.appbase.bean.ChatListenerInfo;
import com.evtario.appbase.bean.ChatListenerItem;
import com.evtario.patientbase.util.BasePatientUtil;
import com.xbcx.im.XMessage;
import com.seldafen.fifteennoanswer.FifteenNoAnswerPresenter;
import com.seldafen.fifteennoanswer.FifteenNoAnswerPresenterImpl;
import com.seldafen.fifteennoanswer.FifteenNoAnswerView;
import com.seldafen.util.Logger;
import com.seldafen.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * A single shared instance is created on the first getInstance call.
 */
public class ChatListenerManager implements FifteenNoAnswerView{
    private static ChatListenerManager mChatListenerManager;

    private static final String TAG = ChatListenerManager.class.getSimpleName();

    private Context mContext;
    private SimpleDateFormat mFormat;

    /**
     * Listening window in minutes since midnight: 7*60+50 = 470 (7:50) and 19*60+40 = 1180
     * (19:40), both ends inclusive.
     */
    private final int START_LISTEN_TIME = 7 * 60 + 50;
    private final int END_LISTEN_TIME = 19 * 60 + 40;

    /**
     * 监听接口返回的终止标记
     */
    private static final int PROTOCOL_VALUE_STOP_LISTENING = 1;

    /**
     * 轮询服务标识
     */
    private boolean mIsServiceRunning = false;
    /**
     * 监听状态管理类的初始化标识
     */
    private boolean mIsInited = false;

    /**
     * 轮询扫描监听消息的周期，1min。
     */
    private static final int INTERVAL_SECOND_SCAN_CHAT_LISTENER = 60;

    /**
     * 从发出消息到触发监听的超时时间，15min。
     */
    private static final int TIMEOUT_TO_SEND_MESSAGE = 15 * 60 * 1000;

    /**
     * Running holds items still waiting for a reply or a report. Done holds items already handled
     * today; it is the list stored in mChatListenerInfo, so serializing the info saves it.
     */
    private FifteenNoAnswerPresenter mFifteenNoAnswerPresenter;
    private ArrayList<ChatListenerItem> mRunningChatListenerList;
    private ArrayList<ChatListenerItem> mDoneChatListenerList;
    private ChatListenerInfo mChatListenerInfo;

    /**
     * 监听结束手动标记
     */
    private boolean mIsClosed =  false;

    private ChatListenerManager(Context context){
        mContext = context;
        init();
    }

    /**
     * Not synchronized; the context from the first call is kept, and later context arguments are
     * ignored.
     */
    public static ChatListenerManager getInstance(Context context){
        if(mChatListenerManager == null){
            mChatListenerManager = new ChatListenerManager(context);
        }
        return mChatListenerManager;
    }

    /**
     * 初始化
     */
    private void init(){
        mFifteenNoAnswerPresenter = new FifteenNoAnswerPresenterImpl(this, mContext);
        mRunningChatListenerList = new ArrayList<ChatListenerItem>();
        mFormat = new SimpleDateFormat("dd/MM/yyyy");
        // If the last account's login has expired, the cache is not read. mIsInited then stays
        // false, so checkPreConditions rejects every message until readFromCache runs.
        String userId = BasePatientUtil.getLastLoginAccount();
        if (BasePatientUtil.isLoginExpired(mContext, BasePatientUtil.getLastLoginAccount())) {
            Logger.d(TAG, "not login, just return");
        } else {
            readFromCache(userId);
        }
    }

    /**
     * Manual switch. True blocks new tracking through checkPreConditions and false allows it
     * again; neither value clears the lists or stops polling.
     */
    public void setChatListenerStatus(boolean isClosed) {
        this.mIsClosed = isClosed;
    }

    /**
     * 读本地缓存到内存
     */
    public void readFromCache(String userId) {
        // Set before parsing, because both branches below leave a usable done list even when the
        // cache is empty or unparsable.
        mIsInited = true;
        String chatListenerInfoStr = AppSharedPreferencesHelper.getDoNotListenDoctorIds();
            // Comparing this dd/MM/yyyy string with the cached date resets the done list once per
            // calendar day.
            String currentDateStr = mFormat.format(new Date());
            mChatListenerInfo = JSonUtils.parseObjectWithoutException(chatListenerInfoStr, ChatListenerInfo.class);
            if(mChatListenerInfo != null){
                mDoneChatListenerList = mChatListenerInfo.getItem_array();
                // A cache from another day or user is kept as an object, but its list is emptied
                // and saved again, so peers handled earlier are tracked afresh.
                if(!TextUtils.equals(currentDateStr, mChatListenerInfo.getCurrent_date())
                        || !TextUtils.equals(userId, mChatListenerInfo.getUser_id())){
                    Logger.d(TAG, "readFromCache not match, clear cache");
                    mChatListenerInfo.setUser_id(userId);
                    mChatListenerInfo.setCurrent_date(currentDateStr);
                    mDoneChatListenerList.clear();

                    AppSharedPreferencesHelper.setDoNotListenDoctorIds(JSONObject.toJSONString(mChatListenerInfo));

                }
            }else{
                Logger.d(TAG, "readFromCache no cache data");
                // With no usable cache, start an empty record whose item array is the same list as
                // mDoneChatListenerList.
                mChatListenerInfo = new ChatListenerInfo();
                mChatListenerInfo.setUser_id(userId);
                mChatListenerInfo.setCurrent_date(currentDateStr);

                mDoneChatListenerList = new ArrayList<ChatListenerItem>();
                mChatListenerInfo.setItem_array(mDoneChatListenerList);
            }
    }

    /**
     * 检查前置条件
     * 排除在线客服的消息
     * 只在每天7:50到19:40之间监听
     *
     * @param doctorImId 聊天的医生在IM系统里的ID
     * @return 检查是否通过
     */
    private boolean checkPreConditions(String doctorImId){
        if(mIsClosed || !mIsInited){
            return false;
        }

        String customerServiceId = AppSharedPreferencesHelper.getOnLineCustomerServiceXbkpUser();

        // Chats with the online customer service account are never tracked; any other chat must
        // fall inside the time window.
        if(!TextUtils.equals(doctorImId, customerServiceId)){

            Calendar calendar = Calendar.getInstance();

            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int minutes = hour * 60 + minute;

            // Example: 19:40 gives 1180 and is accepted, while 19:41 (1181) and 7:49 (469) are
            // rejected.
            if(minutes < START_LISTEN_TIME || minutes > END_LISTEN_TIME){
                return false;
            }
        }else{
            return false;
        }
        return true;
    }

    /**
     * 监听发出的消息
     *
     * @param msg 收、发的消息
     */
    public void handleSendMsg(XMessage msg) {
        if (!checkPreConditions(msg.getUserId())) {
            return;
        }
        // The contains and remove calls below use ChatListenerItem's equals, so that method
        // decides whether send time counts.
        ChatListenerItem chatListenerItem = new ChatListenerItem();
        chatListenerItem.setDoctor_im_id(msg.getUserId());
        chatListenerItem.setSend_time(msg.getSendTime());
        // Only new items are added. mIsServiceRunning makes only the first addition start polling.
        if (!mDoneChatListenerList.contains(chatListenerItem)
                && !mRunningChatListenerList.contains(chatListenerItem)) {
            mRunningChatListenerList.add(chatListenerItem);
            if (!mIsServiceRunning) {
                mIsServiceRunning = true;
                PollingUtils.startPollingService(mContext, INTERVAL_SECOND_SCAN_CHAT_LISTENER, PollingService.class, "com.evtario.service.PollingService");
            }
        }
    }

    /**
     * 监听收到的消息
     *
     * @param msg 收、发的消息
     */
    public void handleReceiveMsg(XMessage msg){
        if(!checkPreConditions(msg.getUserId())){
            return;
        }

        ChatListenerItem chatListenerItem = new ChatListenerItem();
        chatListenerItem.setDoctor_im_id(msg.getUserId());
        chatListenerItem.setSend_time(msg.getSendTime());
        // A reply counts only for an item that is waiting and not yet done. The item then moves to
        // done and the record is saved, so the peer is skipped for the rest of the day.
        if(!mDoneChatListenerList.contains(chatListenerItem)
                && mRunningChatListenerList.contains(chatListenerItem)){
            mRunningChatListenerList.remove(chatListenerItem);
            mDoneChatListenerList.add(chatListenerItem);
            AppSharedPreferencesHelper.setDoNotListenDoctorIds(JSONObject.toJSONString(mChatListenerInfo));
        }

    }

    /**
     * 扫描需要进行监听的消息
     *
     */
    public void scanListeningMsg(){
        // Without network, the scan returns early and polling keeps running, so waiting items are
        // checked on a later cycle.
        if(!Utils.isNetworkAvailable(mContext)){
            Logger.d(TAG, "network is not available, just skip scan listening msg.");
            return;
        }
        // With nothing waiting, polling stops here, which also resets the flag so the next send
        // can restart it.
        if(mRunningChatListenerList == null || mRunningChatListenerList.size() < 1){
            Logger.d(TAG, "mRunningChatListenerList is null, just skip scan listening msg.");
            PollingUtils.stopPollingService(mContext, PollingService.class, "com.evtario.service.PollingService");
            mIsServiceRunning = false;
            return ;
        }else{
            // Example: an item sent 16 minutes ago gives 960000 ms, which is above 900000, so it
            // is reported. Items stay in the list until a successful response, so an overdue item
            // is reported again on every scan until then.
            long sysTime = System.currentTimeMillis();
            for (ChatListenerItem item : mRunningChatListenerList){
                if( sysTime - item.getSend_time() > TIMEOUT_TO_SEND_MESSAGE) {
                    mFifteenNoAnswerPresenter.fifteenNoAnswer(item.getDoctor_im_id());
                }
            }
        }

    }


    /**
     * Drops all waiting items and stops polling; the done list and the saved record are left
     * unchanged.
     */
    public void clearListeningMsgList(){
        if(mRunningChatListenerList != null){
            mRunningChatListenerList.clear();
        }
        PollingUtils.stopPollingService(mContext, PollingService.class, "com.evtario.service.PollingService");
        mIsServiceRunning = false;
    }

    /**
     * 处理监听接口的结果，收到终止标记时结束监听
     * @param result 返回的结果
     * @param doctorIMId 对应的docotr的IMId
     */
    @Override
    public void fifteenNoAnswerEnd(String result, String doctorIMId) {
        try{
            // A parse error or unexpected shape goes to the catch below, where it is only logged
            // and the lists are left as they are.
            JSONObject json_object = JSONObject.parseObject(result);
            JSONObject dataObject = json_object.getJSONObject("data");
            if(dataObject != null ){
                // When data.isClock is 1, this instance stops for good: the flag is set, both
                // lists are emptied and polling stops; the emptied done list is not saved here.
                int isClose = dataObject.getIntValue("isClock");
                if(isClose == PROTOCOL_VALUE_STOP_LISTENING){
                    mIsClosed = true;
                    mRunningChatListenerList.clear();
                    mDoneChatListenerList.clear();
                    PollingUtils.stopPollingService(mContext, PollingService.class, "com.evtario.service.PollingService");
                    mIsServiceRunning = false;
                    return;
                }
            }

            // fastjson's getIntValue gives 0 for a missing code, so such a reply is treated like
            // code 0.
            int code = json_object.getIntValue("code");

            if(code == 0){
                // This item carries only the peer id, so removal depends on equals; the done entry
                // saved here also has no send time.
                ChatListenerItem item = new ChatListenerItem();
                item.setDoctor_im_id(doctorIMId);
                mRunningChatListenerList.remove(item);
                mDoneChatListenerList.add(item);
                AppSharedPreferencesHelper.setDoNotListenDoctorIds(JSONObject.toJSONString(mChatListenerInfo));
                // Polling stops as soon as the last waiting item is handled, without waiting for
                // an empty scan.
                if(mRunningChatListenerList.size() < 1){
                    Logger.d(TAG, "###*** no more task, just stop. ###***");
                    PollingUtils.stopPollingService(mContext, PollingService.class, "com.evtario.service.PollingService");
                    mIsServiceRunning = false;
                }
            }
        }catch (Exception e){
            Logger.e(TAG, "fifteenNoAnswerEnd, invalid fifteenNoAnswer, result = " + result);
        }

    }

    /**
     * HTTP failures are only logged, so the item stays running and is reported again on a later
     * scan.
     */
    @Override
    public void setHttpException(String errorMessage) {
        Logger.d(TAG, "setHttpException, error = " + errorMessage);
    }

}
