/*
 * Fetches group chats for a filter using the current user token from shared preferences, and
 * adapts the HTTP library's callbacks to OnGetGroupChatFinishedListener.
 */
package com.evtario.mvp.getUserGroupChat;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class GetGroupChatInteractorImpl implements GetGroupChatInteractor {
    private EvtarioHttpRequestUtil mRequest;

    public GetGroupChatInteractorImpl(Context context) {
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getGroupChat(String filter, final OnGetGroupChatFinishedListener listener) {

        HttpRequestListener httpRequestListener = new HttpRequestListener()

        {
            @Override
            public void onSuccess(String result) {
                listener.onGetGroupChatSuccess(result);
            }

            // Only the error text reaches the listener; the numeric errorCode is dropped here.
            @Override
            public boolean onFailure(int errorCode, String error) {
                listener.onGetGroupChatFailure(error);
                return true;
            }
        };

        // The token is read at call time, so each request uses whichever user is current then.
        mRequest.doGetGroupChat(filter, AppSharedPreferencesHelper.getCurrentUserToken(), httpRequestListener);
    }
}
