/*
 * Shows the about screen: the app version, an update check, the welcome guide, a notification
 * sound switch and, when the enableShare config item is true, a share action. Sharing runs in two
 * steps. While mShareData is null, showShareView asks mSharePresenter for data. setResult, which
 * this class implements as the ShareView callback, fills mShareData from a code-0 reply and calls
 * showShareView again, which now opens the popup. UpdateUtil is built in onCreate with the header
 * image and a listener whose doLogout ends the session and opens the login screen.
 */
package com.health.patient.about;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.GuideViewActivity;
import com.health.patient.login.LoginActivity;
import com.health.patient.util.PatientUtil;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.JSonUtils;
import com.seldavio.utils.UpdateUtil;
import com.norvilia.first.R;
import com.evtario.patientbase.PatientBaseActivity;
import com.seldafen.share.ShareData;
import com.seldafen.share.SharePopupWindow;
import com.seldafen.share.SharePresenter;
import com.seldafen.share.SharePresenterImpl;
import com.seldafen.share.ShareView;
import com.seldafen.util.SystemFunction;
import com.seldafen.util.ToastUtil;

public class AboutActivity extends PatientBaseActivity implements ShareView {

    private static final String TAG = AboutActivity.class.getSimpleName();

    private UpdateUtil updateUtil;

    private String mVersionName;

    private ShareData mShareData;

    private SharePopupWindow mSharePopupWindow;

    private SharePresenter mSharePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initTitle();
        TextView versionName = (TextView) findViewById(R.id.version_name);
        mVersionName = SystemFunction.getVersionName(this);
        // The version name is formatted into the current_verison string resource, so the label
        // reads as that resource's text with the version filled in.
        versionName.setText(getString(R.string.current_verison, mVersionName));

        updateUtil = new UpdateUtil(this, findViewById(R.id.iv_about_header), new UpdateUtil.OnEnvChooseListener() {
            @Override
            public void onEnvChoose() {

            }

            @Override
            public void doLogout() {
                doLogoutSession();
                startActivity(new Intent(AboutActivity.this, LoginActivity.class));
                // Finishing after starting the login screen keeps back from returning here once
                // the session has ended.
                finish();
            }
        });

        mSharePresenter = new SharePresenterImpl(this, this);

        initNotificationSoundView();
    }

    private void initTitle() {
        decodeSystemTitle(com.seldafen.R.string.about, backClickListener);
        boolean enableShare = false;
        try {
            // Boolean.parseBoolean gives true only for "true" in any letter case, so a missing or
            // other value, such as "yes" or null, leaves sharing off. The catch also turns any
            // exception from loading the config into false.
            enableShare = Boolean.parseBoolean(PatientUtil.loadConfigItem(this, "enableShare"));
        } catch (Exception e) {
            enableShare = false;
        }
        if (enableShare) {
            overrideTitleActionBtn(com.seldafen.R.string.share_text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareView();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void doFeedback(View v) {
    }

    public void doUpgrade(View v) {
        updateUtil.checkUp(true, true);
    }

    public void gotoWelcomePage(View v) {
        Intent intent = new Intent(this, GuideViewActivity.class);
        intent.putExtra(GuideViewActivity.ENTRANCE_TYPE, GuideViewActivity.ENTRANCE_SETTING);
        startActivity(intent);
    }

    @Override
    public void showProgress() {
        showLoadingView(getString(com.seldafen.R.string.loading));
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
    }

    @Override
    public void setResult(String result) {
        try {
            // Only a reply whose code is 0 and whose data object is present is used; any other
            // code is ignored without a message. Any exception while parsing is caught and logged
            // with the raw result.
            JSONObject body = JSONObject.parseObject(result);
            int responseCode = body.getIntValue("code");
            if (responseCode == 0) {
                JSONObject shareData = EvtarioHttpRequestUtil.parseDataObject(body);
                if (shareData != null) {
                    // Caching the data lets later taps on the share action open the popup without
                    // another request.
                    mShareData = JSonUtils.parseObjectWithoutException(shareData.toJSONString(), ShareData.class);
                    showShareView();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "setResult, invalid share data, result = " + result);
        }
    }

    @Override
    public void setHttpException(String error) {
        Log.e(TAG, "Get share data exception： " + error);
        ToastUtil.getInstance(mContext).promptServerError(error);
    }

    private void showShareView() {
        // While no data is cached, a tap only starts a request; the popup opens once setResult has
        // stored data and called back here.
        if (mShareData == null) {
            mSharePresenter.shareApp();
        } else {
            // The popup is built once with the first data and then reused.
            if (mSharePopupWindow == null) {
                mSharePopupWindow = new SharePopupWindow(this, mShareData);
            }

            // Anchored to the content view, the popup sits at the bottom of the window, centred
            // horizontally, with no offset.
            mSharePopupWindow.showAtLocation(getWindow().getDecorView().findViewById(android.R.id.content),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void initNotificationSoundView() {
        CheckBox soundControlView = (CheckBox) findViewById(R.id.notification_sound_open);
        // setChecked does not raise a click, so restoring the stored state here does not write it
        // back through setNotificationSound.
        soundControlView.setChecked(AppSharedPreferencesHelper.isNotificationSoundOpened());
    }

    public void setNotificationSound(View view) {
        // Any view other than a CheckBox is only logged, and the preference stays as it was.
        if (!(view instanceof CheckBox)) {
            Log.e(TAG, "setNotificationSound, unexpected view clicked.");
        } else {
            CheckBox checkBox = (CheckBox) view;
            // A CheckBox toggles before its click handling runs, so isChecked already holds the
            // new state to store.
            boolean status = checkBox.isChecked();
            AppSharedPreferencesHelper.setNotificationSound(status);
        }
    }
}
