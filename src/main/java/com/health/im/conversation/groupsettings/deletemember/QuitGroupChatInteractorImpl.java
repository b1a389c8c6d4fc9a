/*
 * Passes group_id and uid, plus the token from AppSharedPreferencesHelper.getCurrentUserToken(),
 * to EvtarioHttpRequestUtil.quitGroupChat and reports the outcome to an
 * OnQuitGroupChatFinishListener.
 */
package com.health.im.conversation.groupsettings.deletemember;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class QuitGroupChatInteractorImpl implements QuitGroupChatInteractor {

    private EvtarioHttpRequestUtil mEvtarioHttpRequestUtil;

    public QuitGroupChatInteractorImpl(Context context) {
        mEvtarioHttpRequestUtil = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void quitGroupChat(String group_id,String uid, final OnQuitGroupChatFinishListener listener) {
        // The token is fetched anew on every call rather than stored when the interactor is built.
        mEvtarioHttpRequestUtil.quitGroupChat(group_id,uid, AppSharedPreferencesHelper.getCurrentUserToken(),new HttpRequestListener() {
            @Override
            public void onSuccess(String resultParams) {
                listener.onQuitGroupSuccess(resultParams);
            }

            @Override
            public boolean onFailure(int statusCode, String resultParams) {
                // The status code is not forwarded; the listener receives only the response
                // string, and the callback then returns true.
                listener.onQuitGroupFailure(resultParams);
                return true;
            }
        });
    }
}
