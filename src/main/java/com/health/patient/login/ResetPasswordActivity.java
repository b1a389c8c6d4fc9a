/*
 * Checks the old, new and confirm fields in turn and shows a prompt only for the first check that
 * fails. If all pass, it sends the old and new passwords with the current user token. A zero
 * result code shows a success toast and closes the screen; any other code goes to
 * checkCommonError, and a failed request shows the server message.
 */
package com.health.patient.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evtario.patientbase.PatientBaseActivity;
import com.health.im.AppSharedPreferencesHelper;
import com.norvilia.first.R;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.util.ToastUtil;
import com.seldavio.http.EvtarioHttpRequestUtil;

/**
 * Changes the logged-in user's password: the old one, then the new one twice.
 */
public class ResetPasswordActivity extends PatientBaseActivity {

    private EditText mOld;
    private EditText mNew;
    private EditText mConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // The title text comes from the starting intent's extra, so each caller chooses it.
        decodeSystemTitle(getIntent().getStringExtra(EXTRA_SYSTEM_TITLE), backClickListener);
        mOld = (EditText) findViewById(R.id.old_password);
        mNew = (EditText) findViewById(R.id.new_password);
        mConfirm = (EditText) findViewById(R.id.confirm_password);
    }

    public void doCommit(View v) {
        // Unlike the login screen, none of these fields are trimmed.
        String oldPwd = mOld.getText().toString();
        String newPwd = mNew.getText().toString();
        ToastUtil toast = ToastUtil.getInstance(this);
        if (TextUtils.isEmpty(oldPwd)) {
            toast.promptInputOldPassword();
        } else if (TextUtils.isEmpty(newPwd)) {
            toast.promptInputNewPassword();
        } else if (newPwd.length() < 6) {
            toast.promptInvalidPassword();
        } else if (TextUtils.isEmpty(mConfirm.getText().toString())) {
            toast.promptInputConfirmPassword();
        } else if (!newPwd.equals(mConfirm.getText().toString())) {
            toast.promptDiffForTwoPassword();
        } else {
            showLoadingView();
            new EvtarioHttpRequestUtil(this).doResetPassword(oldPwd, newPwd,
                    AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
                        @Override
                        public void onSuccess(String result) {
                            dismissLoadingView();
                            JSONObject body = JSONObject.parseObject(result);
                            // A successful HTTP reply can still carry a nonzero code, and that
                            // keeps the screen open.
                            if (body.getIntValue("code") == 0) {
                                ToastUtil.getInstance(ResetPasswordActivity.this).makeText(R.string.update_password_suc);
                                finish();
                            } else {
                                checkCommonError(body.getIntValue("code"), body.getString("codeDesc"));
                            }
                        }

                        @Override
                        public boolean onFailure(int error, String msg) {
                            dismissLoadingView();
                            ToastUtil.getInstance(ResetPasswordActivity.this).promptServerError(msg);
                            return true;
                        }
                    });
        }
    }
}
