/*
 * An empty or null username is rejected at once through onUsernameError and no request is sent.
 * Otherwise the request goes out, and its reply is sorted into the listener's success or failure.
 * A reply with code 0 passes on the whole raw string, not just its data part.
 */
package com.evtario.mvp.authority;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.seldafen.http.HttpRequestListener;
import com.seldavio.http.EvtarioHttpRequestUtil;

/**
 * Asks the server to send an SMS code to the phone. A reply with a non-zero code is a failure
 * with the server's text.
 */
public class AuthorityInteractorImpl implements AuthorityInteractor {
    private EvtarioHttpRequestUtil mRequest;

    public AuthorityInteractorImpl(Context context) {
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void authorise(String username, String operationType, String roleType,
            final OnAuthorityFinishedListener listener) {
        if (TextUtils.isEmpty(username)) {
            // Returns before any request is made, so the listener hears only the username error.
            listener.onUsernameError();
            return;
        }
        mRequest.doGetAuthorityCode(username, operationType, roleType, new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                JSONObject body = JSONObject.parseObject(result);
                // fastjson's getIntValue gives 0 for a missing code too, so a reply without a code
                // counts as success.
                if (body.getIntValue("code") == 0) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailure(body.getString("codeDesc"));
                }
            }

            @Override
            public boolean onFailure(int error, String msg) {
                listener.onFailure(msg);
                return true;
            }
        });
    }
}
