/*
 * Validates the form fields in a fixed order and stops at the first empty one. Once all required
 * fields are filled, it sends them through the HTTP helper and routes progress, success and
 * failure back to RegisterView. The protocol fetch takes the url from the reply's data object.
 * When no data object can be parsed, it shows the reply's codeDesc as an error instead.
 */
package com.health.patient.register;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.seldafen.http.HttpRequestListener;
import com.seldavio.http.EvtarioHttpRequestUtil;

/**
 * Checks the register form, sends it and hands the whole reply to the view; also fetches the
 * register protocol's address.
 */
public class RegisterPresenterImpl implements RegisterPresenter {
    private RegisterView registerView;
    private EvtarioHttpRequestUtil mRequest;

    public RegisterPresenterImpl(RegisterView registerView, Context context) {
        this.registerView = registerView;
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void registerCredentials(String username, String password, String authorityCode,
            String roleType, String referral) {
        // The checks run in the order username, password, roleType, authorityCode, so only one
        // error shows per attempt; with both username and password empty, only setUsernameError is
        // called. Referral is never checked and may be sent empty.
        if (TextUtils.isEmpty(username)) {
            registerView.setUsernameError();
        } else if (TextUtils.isEmpty(password)) {
            registerView.setPasswordError();
        } else if (TextUtils.isEmpty(roleType)) {
            registerView.setAccountTypeError();
        } else if (TextUtils.isEmpty(authorityCode)) {
            registerView.setAuthorityCodeError();
        } else {
            // Progress is shown only once a request is actually sent, and both callbacks below
            // hide it again before reporting.
            registerView.showProgress();
            mRequest.doRegister(username, password, authorityCode, roleType, referral,
                    new HttpRequestListener() {
                        @Override
                        public void onSuccess(String result) {
                            registerView.hideProgress();
                            registerView.setRegisterResult(result);
                        }

                        @Override
                        public boolean onFailure(int error, String msg) {
                            registerView.hideProgress();
                            registerView.setHttpException(msg);
                            return true;
                        }
                    });
        }
    }

    @Override
    public void fetchRegisterProtocol(String roleType) {
        // No progress is shown for this request, so neither callback hides any.
        mRequest.getRegisterProtocol(roleType, new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                JSONObject data = EvtarioHttpRequestUtil.parseDataObject(result);
                if (data != null) {
                    registerView.showRegisterProtocol(data.getString("url"));
                } else {
                    // When parseDataObject yields null, the raw reply is parsed again and its
                    // codeDesc is shown through the same error path as a network failure.
                    registerView.setHttpException(JSONObject.parseObject(result).getString("codeDesc"));
                }
            }

            @Override
            public boolean onFailure(int error, String msg) {
                registerView.setHttpException(msg);
                return true;
            }
        });
    }
}
