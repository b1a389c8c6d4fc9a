/*
 * Sends a notify-status change through the HTTP path helper, adding the current-user token, and
 * passes the response text or the failure message on to the caller's listener. One helper is built
 * from the context per instance and reused for every request.
 */
package com.health.im.conversation.setting.notify;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpPathRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class UpdateSingeChatNotifyStatusInteractorImpl implements UpdateSingeChatNotifyStatusInteractor {

    private EvtarioHttpPathRequestUtil mEvtarioHttpPathRequestUtil;

    public UpdateSingeChatNotifyStatusInteractorImpl(Context context) {
        mEvtarioHttpPathRequestUtil = new EvtarioHttpPathRequestUtil(context);
    }

    @Override
    public void updateNoticeStatus(String patientGuid, String shieldingStatus, final OnUpdateSingeChatNotifyStatusFinishedListener listener) {
        // The current-user token is fetched on each call rather than stored in this object.
        mEvtarioHttpPathRequestUtil.updateNoticeStatus(patientGuid, shieldingStatus, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String s) {
                listener.onUpdateSingeChatNotifyStatusSuccess(s);
            }

            @Override
            public boolean onFailure(int i, String s) {
                listener.onUpdateSingeChatNotifyStatusFailure(s);
                // The numeric failure code is dropped; only the message reaches the listener.
                return true;
            }
        });
    }
}
