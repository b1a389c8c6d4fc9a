/*
 * Fetches the details of one group through EvtarioHttpRequestUtil with the current user token and
 * logs round-trip timing under the "Timer" tag. The send time is captured before the request and
 * read by both callbacks. Each callback logs the elapsed time first, then passes the response
 * string to the GetGroupChatDetailListener.
 */
package com.health.im.conversation.groupsettings.getdetail;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.util.Logger;

public class GetGroupChatDetailInteractorImpl implements GetGroupChatDetailInteractor{

    private EvtarioHttpRequestUtil mEvtarioHttpRequestUtil;
    private final String TAG = "Timer";

    public GetGroupChatDetailInteractorImpl(Context context){
        mEvtarioHttpRequestUtil = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getGroupChatDetail(String group_id,final GetGroupChatDetailListener listener) {
        // Declared final so the anonymous listener can capture it; for example, a request sent at
        // 1000 ms and answered at 1250 ms logs use time=250.
        final long sendRequestTime = System.currentTimeMillis();
        Logger.d(TAG,"getGroupChatDetail send request: time="+sendRequestTime);
        mEvtarioHttpRequestUtil.getGroupChatDetail(group_id,AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String resultParams) {
                recordUseTime(sendRequestTime);
                listener.onGetGroupChatDetailSuccess(resultParams);
            }

            @Override
            public boolean onFailure(int statusCode, String resultParams) {
                recordUseTime(sendRequestTime);
                listener.onGetGroupChatDetailFailure(resultParams);
                return true;
            }
        });
    }

    /**
     * Elapsed milliseconds are now minus the send time; this runs on both success and failure, so
     * every response is timed.
     */
    private void recordUseTime(long sendRequestTime){
        long receiveResponseTime = System.currentTimeMillis();
        Logger.d(TAG,"getGroupChatDetail receive response: time="+receiveResponseTime+",use time="+(receiveResponseTime-sendRequestTime));
    }
}
