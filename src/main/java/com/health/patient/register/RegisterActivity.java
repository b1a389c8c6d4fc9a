/*
 * Runs the sign-up screen for a phone-number account. The user's number, password, verification
 * code and optional referral are sent to a register presenter, and the code is requested through
 * an authority presenter. Two checkboxes and a text watcher control the buttons. The agreement box
 * enables or disables the register button. The get-code button is enabled only when both username
 * and password are filled and no countdown is running. A successful code request starts a 60-step
 * countdown through the counter presenter, and clearCounter ends it. A successful registration
 * stores the account, initialises messaging, navigates home and posts a login event.
 */
package com.health.patient.register;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.xbcxim_demo.app.DemoApplication;
import com.health.patient.IntentUtils;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.evtario.mvp.authority.AuthorityPresenter;
import com.evtario.mvp.authority.AuthorityPresenterImpl;
import com.evtario.mvp.authority.AuthorityView;
import com.evtario.mvp.counter.CounterPresenter;
import com.evtario.mvp.counter.CounterPresenterImpl;
import com.evtario.mvp.counter.CounterView;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.PatientUiUtils;
import com.evtario.patientbase.db.DatabaseUtils;
import com.seldafen.R;
import com.seldafen.event.OnLoginEvent;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;

/**
 * Acts as the view for three presenters, each constructed in onCreate with this activity, so
 * registration, code-request and countdown callbacks all arrive on this one object.
 */
public class RegisterActivity extends PatientBaseActivity implements RegisterView, AuthorityView, CounterView {

    private static final String TAG = RegisterActivity.class.getSimpleName();

    private EditText username;
    private EditText password;
    private EditText register_referral;
    private EditText authority;

    private TextView getPin;
    private TextView register_btn;

    private CheckBox accept;

    private RegisterPresenter registerPresenter;
    private AuthorityPresenter authorityPresenter;
    private CounterPresenter counterPresenter;
    private TelephonyManager mTelephonyManager;
    /**
     * True from a successful code request until clearCounter runs; while true,
     * refreshAuthorizedBtStatus keeps the get-code button disabled even when both fields are
     * filled.
     */
    private boolean isCounting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initTitle();

        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        authority = (EditText) findViewById(R.id.pincode);

        register_referral = (EditText) findViewById(com.norvilia.first.R.id.register_referral);

        getPin = (TextView) findViewById(R.id.textView_get_pin);

        accept = (CheckBox) findViewById(com.norvilia.first.R.id.checkbox_accept);
        register_btn = (TextView) findViewById(com.norvilia.first.R.id.register_btn);

        // The register button is enabled exactly while the agreement box is checked.
        accept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    register_btn.setEnabled(true);
                } else {
                    register_btn.setEnabled(false);
                }
            }
        });

        CheckBox visiblePassword = (CheckBox) findViewById(com.norvilia.first.R.id.checkbox_visible_password);
        visiblePassword
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Checked shows the password as plain text; unchecked masks it again.
                        if (isChecked) {
                            password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                    }
                });

        // Both fields share one watcher, so an edit to either re-evaluates the get-code button.
        username.addTextChangedListener(namePwdTextWatcher);
        password.addTextChangedListener(namePwdTextWatcher);
        // Called after the listener is attached, so a change to checked also enables the register
        // button through that listener.
        accept.setChecked(true);

        // Starts disabled; only the watcher or clearCounter can enable it once both fields hold
        // text.
        getPin.setEnabled(false);
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // getLine1Number may return null or empty, which TextUtils.isEmpty covers, and the field
        // is then left blank for the user to type.
        String number = mTelephonyManager.getLine1Number();
        if (!TextUtils.isEmpty(number)) {
            if (number.startsWith("+86")) {
                number = number.replace("+86", "");
            }
            // setText fires the watcher; with the password still empty, the get-code button stays
            // disabled.
            username.setText(number);
            // Places the cursor after the last digit of the prefilled number.
            username.setSelection(number.length());
        }

        registerPresenter = new RegisterPresenterImpl(this, this);
        authorityPresenter = new AuthorityPresenterImpl(this, this);
        counterPresenter = new CounterPresenterImpl(this);

    }

    private void initTitle() {
        decodeSystemTitle(com.norvilia.first.R.string.title_activity_register, backClickListener);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void showProgress() {
        showLoadingView();
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
    }

    @Override
    public void clearCounter() {
        // Ends the countdown: the label switches to the resend text, the counting flag is cleared,
        // and the button is re-evaluated against the current fields.
        getPin.setText(R.string.get_resend_pin);
        isCounting = false;
        // Arguments go in the opposite order from the watcher's call, but the check treats both
        // strings alike, so the result is the same.
        refreshAuthorizedBtStatus(username.getText().toString().trim(), password.getText().toString().trim());
    }

    @Override
    public void setCounterProgress(String progress) {
        getPin.setText(getString(R.string.pincode_progress, progress));
    }

    @Override
    public void setUsernameError() {
    }

    @Override
    public void setPasswordError() {
    }

    @Override
    public void setAccountTypeError() {
        ToastUtil.getInstance(this).makeText(getString(R.string.accounttype_error, IntentUtils.getRoleType()));
    }

    @Override
    public void setAuthorityCodeError() {
        ToastUtil.getInstance(this).promptEmptyAuthorityCode();
    }

    @Override
    public void setRegisterResult(String result) {
        // fastjson's getIntValue yields 0 when "code" is absent, so a body without that key takes
        // the success branch.
        JSONObject body = JSONObject.parseObject(result);
        int responseCode = body.getIntValue("code");
        if (responseCode == 0) {
            JSONObject accountinfo = EvtarioHttpRequestUtil.parseDataObject(result);
            // If the response has no data object, nothing is stored, no navigation happens and
            // progress is not hidden on this path.
            if (accountinfo != null) {
                // The account is stored and the last login saved before the messaging setup and
                // navigation that follow.
                DatabaseUtils.updateAccount(this.mContext, result);
                IntentUtils.saveLastLoginAccount(this.mContext);
                //初始化云信
                DemoApplication.getInstance().initXBIMConfig();
                completeRegisterProgress(result);
            }
        } else {
            checkCommonError(responseCode, body.getString("codeDesc"));
        }
    }

    private void completeRegisterProgress(final String result) {
        // Hiding the loading view and starting navigation touch the UI, so the work is posted with
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                IntentUtils.navigateToHome(RegisterActivity.this, getString(R.string.register_suc));
                // The login event carries the raw response string, not the parsed object.
                postEventBus(new OnLoginEvent(result));
            }
        });
    }

    private void dismissChatResponseLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        });
    }

    @Override
    public void setHttpException(String error) {
        ToastUtil.getInstance(this).promptServerError(error);
    }

    public void doRegister(View v) {

        // The code goes unchecked and untrimmed, the referral trimmed, and username and password
        // raw; this method does no validation of its own.
        String authorityCode = authority.getText().toString();
        String referral = register_referral.getText().toString().trim();

        registerPresenter.registerCredentials(username.getText().toString(), password.getText().toString(), authorityCode,
                IntentUtils.getRoleType(), referral);
    }

    TextWatcher namePwdTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String PwdStr = password.getText().toString();
            String nameStr = username.getText().toString();
            refreshAuthorizedBtStatus(PwdStr, nameStr);

        }
    };

    public void doAuthorise(View view) {
        //没密码，不发验证码
        String pwd = password.getText().toString();
        // The password must be non-empty and at least 6 characters before a code is requested; for
        // example "abc12" (5) is rejected and "abc123" goes through.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.getInstance(mContext).promptEmptyPassword();
        } else if (pwd.length() < 6) {
            ToastUtil.getInstance(mContext).promptInvalidPassword();
        } else {
            // A fixed operation type tells the code request it is for registration.
            String operationType = "register";
            authorityPresenter.retrieveAuthorityCode(username.getText().toString(), operationType, IntentUtils.getRoleType());
        }
    }

    public void doViewProtocol(View view) {
        registerPresenter.fetchRegisterProtocol(IntentUtils.getRoleType());
    }

    @Override
    public void showRegisterProtocol(String url) {
        PatientUiUtils.gotoWebViewActivity(RegisterActivity.this, getString(com.norvilia.first.R.string.label_register_protocol), url);
    }

    @Override
    public void showAuthProgress() {
        showLoadingView();
    }

    @Override
    public void hideAuthProgress() {
        dismissLoadingView();
    }

    @Override
    public void setAuthorized(String result) {
        ToastUtil.getInstance(this).makeText(R.string.pin_code_send_suc);
        // Starts a 60-step countdown and locks the get-code button until clearCounter releases it.
        counterPresenter.count(60);
        getPin.setEnabled(false);
        isCounting = true;
    }

    private void refreshAuthorizedBtStatus(String PwdStr, String nameStr) {
        // Either field empty keeps the button off; with both filled, it is on only while no
        // countdown runs.
        if (StringUtil.isEmpty(PwdStr) || StringUtil.isEmpty(nameStr)) {
            getPin.setEnabled(false);
        } else {
            if (isCounting) {
                getPin.setEnabled(false);
            } else {
                getPin.setEnabled(true);
            }
        }
    }
}
