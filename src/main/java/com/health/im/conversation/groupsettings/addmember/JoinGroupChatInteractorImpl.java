/*
 * Sends a join-group request for a group id and user through EvtarioHttpRequestUtil, attaching the
 * current user token from AppSharedPreferencesHelper, and relays the outcome to an
 * OnJoinGroupChatFinishListener. Success passes the raw response string on, and failure passes
 * only the response string, dropping the status code.
 */
package com.health.im.conversation.groupsettings.addmember;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class JoinGroupChatInteractorImpl implements JoinGroupChatInteractor {

    /**
     * Created once per interactor from the supplied Context and reused for every join request.
     */
    private EvtarioHttpRequestUtil mEvtarioHttpRequestUtil;

    public JoinGroupChatInteractorImpl(Context context) {
        this.mEvtarioHttpRequestUtil = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void joinGroupChat(String group_id,String xbkpUser, final OnJoinGroupChatFinishListener listener) {
        mEvtarioHttpRequestUtil.joinGroupChat(group_id,xbkpUser, AppSharedPreferencesHelper.getCurrentUserToken(),new HttpRequestListener() {
            @Override
            public void onSuccess(String resultParams) {
                listener.onJoinGroupChatSuccess(resultParams);
            }

            @Override
            public boolean onFailure(int statusCode, String resultParams) {
                listener.onJoinGroupChatFailure(resultParams);
                return true;
            }
        });
    }
}
