/*
 * Sends a new name for one group through EvtarioHttpRequestUtil along with the current user token,
 * and reports the result to an OnRenameGroupChatFinishListener. Around the request it logs send
 * and receive times under the "Timer" tag. The send time is taken before the call and read by
 * whichever callback fires, which logs the difference before notifying the listener.
 */
package com.health.im.conversation.groupsettings.rename;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.util.Logger;

public class RenameGroupChatInteractorImpl implements RenameGroupChatInteractor {

    private EvtarioHttpRequestUtil mEvtarioHttpRequestUtil;
    private final String TAG = "Timer";

    public RenameGroupChatInteractorImpl(Context context) {
        mEvtarioHttpRequestUtil = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void renameGroupChat(String groupId, String groupName, final OnRenameGroupChatFinishListener listener) {
        // Captured as final for the anonymous callback; a request sent at 5000 ms and answered at
        // 5300 ms logs use time=300.
        final long sendRequestTime = System.currentTimeMillis();
        Logger.d(TAG,"renameGroupChat send request: time="+sendRequestTime);
        mEvtarioHttpRequestUtil.renameGroupChat(groupId, groupName, AppSharedPreferencesHelper.getCurrentUserToken(),new HttpRequestListener() {

            @Override
            public void onSuccess(String resultParams) {
                recordUseTime(sendRequestTime);
                listener.onRenameGroupChatSuccess(resultParams);
            }

            @Override
            public boolean onFailure(int statusCode, String resultParams) {
                recordUseTime(sendRequestTime);
                listener.onRenameGroupChatFailure(resultParams);
                // Failure is timed the same way as success, and only the response string reaches
                // the listener before the callback returns true.
                return true;
            }
        });
    }

    private void recordUseTime(long sendRequestTime){
        long receiveResponseTime = System.currentTimeMillis();
        Logger.d(TAG,"renameGroupChat receive response: time="+receiveResponseTime+",use time="+(receiveResponseTime-sendRequestTime));
    }
}
