/*
 * Checks the account and password fields, then sends them with the role type from IntentUtils to
 * the login request; input checks run first, so an empty field only shows a prompt and nothing is
 * sent. On a zero result code the raw response is stored as the account, the last login is saved,
 * initXBIMConfig runs on the application, home may open, a login event is posted and the screen
 * closes. A nonzero code or a failed request leaves the screen open.
 */
package com.health.patient.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.db.DatabaseUtils;
import com.example.xbcxim_demo.app.DemoApplication;
import com.health.patient.IntentUtils;
import com.norvilia.first.R;
import com.seldafen.event.OnLoginEvent;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.util.ToastUtil;
import com.seldavio.http.EvtarioHttpRequestUtil;

/**
 * Logs in with phone and password; the account is stored as a register stores it.
 */
public class LoginActivity extends PatientBaseActivity {

    /**
     * Intent extra read as a boolean that defaults to true when absent, so the home screen opens
     * unless a caller passes false.
     */
    public static final String EXTRA_GOTO_HOME = "goto_home";

    private EditText username;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        decodeSystemTitle(R.string.title_login, backClickListener);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
    }

    public void doLogin(View v) {
        // The account is trimmed but the password is not, so spaces typed around a password are
        // sent as they are.
        String name = username.getText().toString().trim();
        String pwd = password.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.getInstance(this).promptEmptyAccount();
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.getInstance(this).promptEmptyPassword();
        } else {
            showLoadingView();
            new EvtarioHttpRequestUtil(this).doLogin(name, pwd, IntentUtils.getRoleType(), new HttpRequestListener() {
                @Override
                public void onSuccess(String result) {
                    dismissLoadingView();
                    setLoginResult(result);
                }

                @Override
                public boolean onFailure(int error, String msg) {
                    dismissLoadingView();
                    ToastUtil.getInstance(LoginActivity.this).promptServerError(msg);
                    return true;
                }
            });
        }
    }

    private void setLoginResult(String result) {
        JSONObject body = JSONObject.parseObject(result);
        // A nonzero code returns here before anything is stored, so a rejected login keeps the
        // user on this screen.
        if (body.getIntValue("code") != 0) {
            checkCommonError(body.getIntValue("code"), body.getString("codeDesc"));
            return;
        }
        DatabaseUtils.updateAccount(this, result);
        IntentUtils.saveLastLoginAccount(this);
        DemoApplication.getInstance().initXBIMConfig();
        if (getIntent().getBooleanExtra(EXTRA_GOTO_HOME, true)) {
            IntentUtils.navigateToHome(this, getString(R.string.login_suc));
        }
        // The event is posted whether or not home was opened and carries the raw response;
        // finishing comes last.
        postEventBus(new OnLoginEvent(result));
        finish();
    }
}
