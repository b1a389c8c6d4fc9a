/*
 * Sends a request that sets one key/value setting of the current user in a group chat, attaching
 * the stored user token, and hands the outcome back through a listener. The send time is logged
 * before the request. On success or on failure the receive time and elapsed milliseconds are
 * logged first, and then the listener is called. One EvtarioHttpRequestUtil is built from the
 * Context in the constructor and reused for every call.
 */
package com.health.im.conversation.groupsettings.usersetting;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.util.Logger;

public class UpdateGroupChatUserSettingInteractorImpl implements UpdateGroupChatUserSettingInteractor {
    private EvtarioHttpRequestUtil mEvtarioHttpRequestUtil;
    private final String TAG = "Timer";

    public UpdateGroupChatUserSettingInteractorImpl(Context context) {
        mEvtarioHttpRequestUtil = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void updateGroupChatUserSetting(final String groupId,
                                           final String key,
                                           final String value,
                                           final OnUpdateGroupChatUserSettingFinishListener listener) {
        // Declared final so the anonymous callback can read it when the response arrives; for
        // example, a send at 1000 ms and a response at 1250 ms logs use time=250.
        final long sendRequestTime = System.currentTimeMillis();
        Logger.d(TAG, "updateGroupChatUserSetting send request: time=" + sendRequestTime);
        mEvtarioHttpRequestUtil.updateGroupChatUserSetting(groupId,
                                                         key,
                                                         value,
                                                         AppSharedPreferencesHelper.getCurrentUserToken(),
                                                         new HttpRequestListener() {
                                                             @Override
                                                             public void onSuccess(String result) {
                                                                 // Timing is logged before the listener runs, so the
                                                                 // figure does not include the listener's own work.
                                                                 recordUseTime(sendRequestTime);
                                                                 listener.onUpdateUserSettingSuccess(result);
                                                             }

                                                             @Override
                                                             public boolean onFailure(int code, String error) {
                                                                 recordUseTime(sendRequestTime);
                                                                 // Only the error text reaches the listener; the
                                                                 // numeric code is dropped here.
                                                                 listener.onUpdateUserSettingFailure(error);
                                                                 return true;
                                                             }
                                                         });
    }

    /**
     * Reads the clock again and logs both the receive time and the difference from the send time
     * passed in by either callback.
     */
    private void recordUseTime(long sendRequestTime) {
        long  receiveResponseTime = System.currentTimeMillis();
        Logger.d(TAG, "updateGroupChatUserSetting receive response: time=" + receiveResponseTime +
                ",use time=" + (receiveResponseTime - sendRequestTime));
    }
}
