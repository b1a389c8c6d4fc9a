package com.evtario.patientbase;

import com.alibaba.fastjson.JSONObject;
import com.seldafen.http.HttpRequestListener;

/**
 * Ends the view's progress when the reply comes. A reply with code 0 goes to onData; the server's
 * text of any other code, or the message of a failed request, goes to setHttpException.
 */
public abstract class RequestViewListener extends HttpRequestListener {
    private final RequestView mView;

    public RequestViewListener(RequestView view) {
        mView = view;
    }

    protected abstract void onData(String result);

    @Override
    public void onSuccess(String result) {
        mView.hideProgress();
        JSONObject reply = JSONObject.parseObject(result);
        if (reply.getIntValue("code") == 0) {
            onData(result);
        } else {
            mView.setHttpException(reply.getString("codeDesc"));
        }
    }

    @Override
    public boolean onFailure(int statusCode, String errMsg) {
        mView.hideProgress();
        mView.setHttpException(errMsg);
        return true;
    }
}
