/*
 * Sends the fifteen-minute no-answer request for one doctor IM id with the current user's token,
 * then passes the outcome to the caller's listener. On success the listener gets the raw result
 * string together with the same doctor id. On failure it gets only the error message.
 */
package com.seldafen.fifteennoanswer;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

/**
 * 15分钟未回复详情触发
 * 
 */
public class FifteenNoAnswerInteractorImpl implements FifteenNoAnswerInteractor {
    
    /**
     * One request helper per interactor, built from the context given to the constructor.
     */
    private EvtarioHttpRequestUtil mRequest;
    
    public FifteenNoAnswerInteractorImpl(Context context) {
        mRequest = new EvtarioHttpRequestUtil(context);
    }
    
    @Override
    public void fifteenNoAnswer(final String doctorIMId,
            final OnFifteenNoAnswerFinishedListener listener) {
        HttpRequestListener httpRequestListener = new HttpRequestListener() {

            @Override
            public void onSuccess(String result) {
                // The doctor id is captured from the call and echoed back, so the listener can
                // tell which request has finished.
                listener.onFifteenNoAnswerStatusDataSuccess(result, doctorIMId);
            }

            @Override
            public boolean onFailure(int statusCode, String errMsg) {
                listener.onFifteenNoAnswerStatusFailure(errMsg);
                return true;
            }
        };
        // The token is read fresh on each call, so every request uses whatever token is current at
        // that moment.
        mRequest.fifteenNoAnswer(doctorIMId, AppSharedPreferencesHelper.getCurrentUserToken(),
                httpRequestListener);
    }

}
