/*
 * Sends a dismiss request for one group id through EvtarioHttpRequestUtil, using the current user
 * token from AppSharedPreferencesHelper, and reports back to an OnDismissGroupChatFinishListener.
 * Unlike the join and quit interactors, no user id is sent; only the group id and the token go
 * out.
 */
package com.health.im.conversation.groupsettings.dimissgroup;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class DismissGroupChatInteractorImpl implements DismissGroupChatInteractor {

    private EvtarioHttpRequestUtil mEvtarioHttpRequestUtil;

    public DismissGroupChatInteractorImpl(Context context) {
        mEvtarioHttpRequestUtil = new EvtarioHttpRequestUtil(context);
    }


    @Override
    public void dismissGroupChat(String group_id, final OnDismissGroupChatFinishListener dismissGroupChatFinishListener) {
        mEvtarioHttpRequestUtil.dismissGroupChat(group_id,AppSharedPreferencesHelper.getCurrentUserToken(),new HttpRequestListener() {
            @Override
            public void onSuccess(String resultParams) {
                dismissGroupChatFinishListener.onDismissGroupChatSuccess(resultParams);
            }

            @Override
            public boolean onFailure(int statusCode, String resultParams) {
                // Only the response string reaches the listener; statusCode is dropped before the
                // callback returns true.
                dismissGroupChatFinishListener.onDismissGroupChatFailure(resultParams);
                return true;
            }
        });
    }
}
