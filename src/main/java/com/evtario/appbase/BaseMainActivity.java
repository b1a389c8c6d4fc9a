/*
 * Abstract main-tab activity that ties together push registration, version checks, tab statistics
 * and event handling. onCreate starts the push SDK, runs a version check when the network is up
 * and registers on the EventBus; onDestroy cancels the check and unregisters. When a
 * ReceivePushClientIdEvent arrives, the saved push client ID is cleared and uploaded again with
 * the user ID and app token, guarded by a busy flag, and the event's ID is also posted as a
 * push-token update. Subclasses supply the role type and may override the empty hooks for login
 * completion, conversation-tab switching and login navigation.
 */
package com.evtario.appbase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.UpdateUtil;
import com.push.wrapper.PushUtil;
import com.evtario.appbase.event.ConversationTabSwitchEvent;
import com.evtario.statistics.BaseTabActivity;
import com.evtario.statistics.StatisticsUtils;
import com.seldafen.event.ImDisconnectedEvent;
import com.seldafen.event.OnLoginEvent;
import com.seldafen.event.ReceivePushClientIdEvent;
import com.seldafen.util.EventBusUtils;
import com.seldafen.util.Logger;

import de.greenrobot.event.EventBus;

/**
 * 说明  MAIN 基类
 *
 */
public abstract class BaseMainActivity extends BaseTabActivity {
    private static final String TAG = BaseMainActivity.class.getSimpleName();
    /**
     * Start of the interval sent with each tab report; it is reset on every resume and after each
     * report, so a tap is measured from whichever came last.
     */
    private long mLastClickTime;

    /**
     * Static, so shared by all instances: a non-empty value makes tryUploadPushId skip, and a
     * failed upload clears it so the next trigger retries.
     */
    private static String mPushClientId;
    private static String mPushUserId;
    /**
     * Guards mIsBusyUpload, which is set just before the upload request and cleared in its
     * callback whether the request succeeded or not.
     */
    private Object mUploadPushIdLock = new Object();
    private boolean mIsBusyUpload = false;

	private UpdateUtil updateUtil;
    /**
     * The UpdateUtil is created even offline, so onDestroy has something to cancel; the upgrade
     * flag is reset and a check started only when the network is available.
     */
    protected void initVersionUpdateCheck(String roleType){
        updateUtil = new UpdateUtil(this);
        if (isNetworkAvailable()) {
            // check upgrade
                AppSharedPreferencesHelper.setUpgrade(this, false);
                updateUtil.checkUp(false, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The push SDK is initialised before this activity registers for ReceivePushClientIdEvent.
        PushUtil.init(this);
        initVersionUpdateCheck(this.getRoleType());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLastClickTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateUtil != null){
            updateUtil.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns while a request is pending, and posts only when no client ID is saved and the user
     * is logged in to the app server. The ID is read fresh from PushUtil; if that is still empty
     * nothing is sent and the field stays empty, so a later event tries again.
     */
    private void tryUploadPushId() {
        Log.d(TAG, "tryUploadPushId, saved client id = " + mPushClientId
                + ", saved user id = " + mPushUserId);
        synchronized (mUploadPushIdLock) {
            if (mIsBusyUpload) {
                Log.d(TAG, "tryUploadPushId, skip with ongoing task.");
                return;
            }
        }

        // 用户没有登录不上传数据
        if (TextUtils.isEmpty(mPushClientId) && isMyServerLogined()) {
            mPushClientId = PushUtil.getClientId(this);
            mPushUserId = getCurrentUid();
            if (! TextUtils.isEmpty(mPushClientId)) {
                EvtarioHttpRequestUtil request = new EvtarioHttpRequestUtil(this);
                EvtarioHttpRequestUtil.BooleanResult booleanResult = new EvtarioHttpRequestUtil.BooleanResult() {
                    @Override
                    public void onBooleanResult(boolean result) {
                        // A failed post clears both saved IDs so that a later trigger uploads
                        // again; the busy flag is released in either case.
                        if (! result) {
                            mPushClientId = null;
                            mPushUserId = null;
                            Log.e(TAG, "tryUploadPushId, reset with error result.");
                        }
                        synchronized (mUploadPushIdLock) {
                            mIsBusyUpload = false;
                        }
                    }
                };

                synchronized (mUploadPushIdLock) {
                    mIsBusyUpload = true;
                }
                Log.d(TAG, "tryUploadPushId, updating client id = " + mPushClientId
                        + ", saved user id = " + mPushUserId);
                request.postPushClientId(mPushClientId, getRoleType(),
                        mPushUserId, getAppToken(), booleanResult);
            }
        }
    }

    /**
     * Sends the ID carried by the event rather than the one PushUtil reports; the result is only
     * logged and never retried.
     */
    private void tryUpdatePushToken(String client_id) {
        EvtarioHttpRequestUtil request = new EvtarioHttpRequestUtil(this);
        EvtarioHttpRequestUtil.BooleanResult booleanResult = new EvtarioHttpRequestUtil.BooleanResult() {
            @Override
            public void onBooleanResult(boolean result) {
                Logger.d(TAG, "tryUpdatePushToken: result: " + result);
            }
        };

        request.postUpdatePushToken(client_id, getAppToken(), booleanResult);
    }

    private String getCurrentUid() {
        return AppSharedPreferencesHelper.getCurrentUid();
    }

    private String getAppToken() {
        return AppBaseApplication.getInstance().getAppToken();
    }

    /**
     * Does nothing here; subclasses override it where they need login navigation.
     */
    protected void gotoLoginActivity() {

    }

    /**
     * A non-zero im_error extra, read as 0 when absent, is forwarded as an ImDisconnectedEvent
     * before this activity closes.
     */
    protected void parseNewIntent(Intent intent) {
        if (intent != null) {
            int error = intent.getIntExtra("im_error", 0);
            if (error != 0) {
                postEventBus(new ImDisconnectedEvent(error));
                finish();
            }
        }
    }

    /**
     * Example: resumed at 1000 ms and tapped at 5000 ms, the report receives 1000 and the start
     * moves to 5000 for the next tap.
     */
    protected void reportTabClickEvent(int tabIndex) {
        StatisticsUtils.reportMainTabEvent(this, tabIndex, mLastClickTime);
        mLastClickTime = System.currentTimeMillis();
    }

    protected void postEventBus(Object object) {
        EventBusUtils.postEventBus(object);
    }

    /**
     * With an Object parameter, EventBus delivers every posted event here on the main thread, so
     * unrelated types fall through all three branches. For a new push client ID, the saved ID is
     * cleared to force tryUploadPushId to read and upload it again.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof OnLoginEvent) {
            String result = (String) ((OnLoginEvent) event).mMoInfoModel;
            onLoginCompleted(result);
        } else if (event instanceof ConversationTabSwitchEvent) {
            int result = ((ConversationTabSwitchEvent) event).imOriginalStatus;
            switchConversationTab(result);
        } else if (event instanceof ReceivePushClientIdEvent) {
            ReceivePushClientIdEvent rpce = (ReceivePushClientIdEvent)event;
            String clientId = rpce.clientId;
            mPushClientId = null;
            tryUploadPushId();
            tryUpdatePushToken(clientId);
        }
    }

    protected void onLoginCompleted(String result) {

    }

    protected void switchConversationTab(int originalvalue) {

    }

    /**
     * Requires the Application to be an AppBaseApplication, since it is cast to that type.
     */
    public boolean isMyServerLogined() {
        return ((AppBaseApplication)getApplication()).isMyServerLogined();
    }

    protected abstract String getRoleType();
}
