/*
 * Checks a remote configuration for a newer app build and lets certain builds switch the server
 * environment. checkUp sends a configuration request, and on success the "data" object becomes a
 * TargetVersion. Its version numbers, compared with the installed versionCode, choose between an
 * update dialog, a latest-version toast or nothing. Choosing upgrade starts UpgradeService with
 * the download details. When SystemFunction.checkHackFlag reports true, three taps on a given icon
 * open an environment dialog, which writes the choice to shared preferences and stops the
 * package's background processes.
 */
package com.seldavio.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.R;
import com.seldafen.app.BaseActivity;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.upgrade.UpgradeService;
import com.seldafen.util.Logger;
import com.seldafen.util.SystemFunction;
import com.seldafen.util.Utils;
import com.seldafen.view.MessageDialog;
import com.seldafen.widget.MyDialogFactory;

import java.util.ArrayList;
import java.util.List;

public class UpdateUtil {

    private static final String TAG = UpdateUtil.class.getSimpleName();
    /**
     * Tap count that opens the environment dialog; mClickCount cycles through 0, 1 and 2 against
     * it.
     */
    private static final int ENABLED_DEV_COUNT = 3; //内部开发版本，连续点击3次，打开切换环境的设置
    private int mClickCount = 0;
    private MessageDialog mMessageDialog;
    /**
     * The Activity used for toasts, dialogs, string lookups and starting the upgrade service;
     * every constructor requires one.
     */
    private Activity mContext;
    /**
     * Installed version code, read once in the constructor and compared with every remote version
     * number.
     */
    private int versionCode;
    /**
     * The last TargetVersion parsed from a successful response; stays null until a response with a
     * "data" object arrives.
     */
    private TargetVersion targetVersion;
    /**
     * Set by cancel() so a response arriving later still updates the configuration but shows no
     * dialog or toast.
     */
    private boolean isCancel;
    private Toast mUpgradingToast;

    /**
     * Creates the toast once and reuses it, so repeated checks show one toast rather than stacking
     * several, and dismissToasts can cancel it.
     */
    private void showUpgradingToast() {
        if (mUpgradingToast == null) {
            mUpgradingToast = Toast.makeText(mContext, R.string.toast_upgrade, Toast.LENGTH_SHORT);
        }
        mUpgradingToast.show();
    }

    private Toast mLatestVersionToast;

    private void showLatestVersionToast() {
        if (mLatestVersionToast == null) {
            mLatestVersionToast = Toast.makeText(mContext, R.string.prompt_is_latest_version, Toast.LENGTH_SHORT);
        }
        mLatestVersionToast.show();
    }

    /**
     * Each toast is cancelled only if it was ever created, since both are built lazily.
     */
    private void dismissToasts() {
        if (mUpgradingToast != null) {
            mUpgradingToast.cancel();
        }
        if (mLatestVersionToast != null) {
            mLatestVersionToast.cancel();
        }
    }


    /**
     * Filled from the response's "data" JSON by JSonUtils, which matches keys to these field
     * names, so renaming a field changes which key it reads.
     */
    private static class TargetVersion {
        private String name;
        private int android_version;
        private int android_force_upgrade;
        private String android_download_url;
        /**
         * Zero means the server gave no limit; the getter then falls back to
         * DEFAULT_GROUP_RECIPIENT_SIZE.
         */
        private int GROUP_MESSAGE_RECEIVER_SIZE_LIMIT = 0;
        private String android_upgrade_content;
        private String android_upgrade_title;
        private static final int DEFAULT_GROUP_RECIPIENT_SIZE = 200;//Default Group recipient size limit
        private String android_dev_upgrade_title;
        private String android_dev_upgrade_content;
        private int android_dev_version;
        private String android_dev_download_url;
        private boolean ENABLE_XBKP;

        public String getAndroid_upgrade_title() {
            return android_upgrade_title;
        }

        public void setAndroid_upgrade_title(String android_upgrade_title) {
            this.android_upgrade_title = android_upgrade_title;
        }

        public String getAndroid_upgrade_content() {
            return android_upgrade_content;
        }

        public void setAndroid_upgrade_content(String android_upgrade_content) {
            this.android_upgrade_content = android_upgrade_content;
        }

        public int getAndroid_dev_version() {
            return android_dev_version;
        }

        public void setAndroid_dev_version(int android_dev_version) {
            this.android_dev_version = android_dev_version;
        }

        public String getAndroid_dev_download_url() {
            return android_dev_download_url;
        }

        public void setAndroid_dev_download_url(String android_dev_download_url) {
            this.android_dev_download_url = android_dev_download_url;
        }

        public boolean isENABLE_XBKP() {
            return ENABLE_XBKP;
        }

        public void setENABLE_XBKP(boolean ENABLE_XBKP) {
            this.ENABLE_XBKP = ENABLE_XBKP;
        }

        public String getAndroid_dev_upgrade_content() {
            return android_dev_upgrade_content;
        }

        public void setAndroid_dev_upgrade_content(String android_dev_upgrade_content) {
            this.android_dev_upgrade_content = android_dev_upgrade_content;
        }

        public String getAndroid_dev_upgrade_title() {
            return android_dev_upgrade_title;
        }

        public void setAndroid_dev_upgrade_title(String android_dev_upgrade_title) {
            this.android_dev_upgrade_title = android_dev_upgrade_title;
        }

        /**
         * Never returns null: when parsing yields nothing, an empty instance is used, whose
         * version numbers are 0, so no update is offered. As a side effect it pushes the group
         * size limit into SystemFunction, defaulting to 200.
         */
        private static TargetVersion from(JSONObject data) {
            TargetVersion targetVersion = JSonUtils.parseObjectWithoutException(data.toJSONString(), TargetVersion.class);
            if (targetVersion == null) {
                targetVersion = new TargetVersion();
            }
            SystemFunction.setGroupSize(targetVersion.getGROUP_MESSAGE_RECEIVER_SIZE_LIMIT());
            return targetVersion;
        }

        /**
         * Only a strictly higher number counts: remote 120 against installed 120 gives false.
         */
        public boolean hasNewVersion(int versionCode) {
            return getAndroid_version() > versionCode;
        }

        public boolean hasNewDevelopingVersion(int versionCode) {
            return getAndroid_dev_version() > versionCode;
        }

        /**
         * Forced only when the threshold exceeds the installed code and that code is not 0. For
         * example, threshold 120 and installed 110 give true, while an installed code of 0 always
         * gives false.
         */
        public boolean forceUpgrade(int versionCode) {
            return getAndroid_force_upgrade() > versionCode && versionCode != 0;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAndroid_version() {
            return android_version;
        }

        public void setAndroid_version(int android_version) {
            this.android_version = android_version;
        }

        public int getAndroid_force_upgrade() {
            return android_force_upgrade;
        }

        public void setAndroid_force_upgrade(int android_force_upgrade) {
            this.android_force_upgrade = android_force_upgrade;
        }

        public String getAndroid_download_url() {
            return android_download_url;
        }

        public void setAndroid_download_url(String android_download_url) {
            this.android_download_url = android_download_url;
        }

        /**
         * Maps an unset or zero limit to 200; any other value, including a negative one, is
         * returned unchanged.
         */
        public int getGROUP_MESSAGE_RECEIVER_SIZE_LIMIT() {
            return GROUP_MESSAGE_RECEIVER_SIZE_LIMIT == 0 ? DEFAULT_GROUP_RECIPIENT_SIZE : GROUP_MESSAGE_RECEIVER_SIZE_LIMIT;
        }

        public void setGROUP_MESSAGE_RECEIVER_SIZE_LIMIT(int GROUP_MESSAGE_RECEIVER_SIZE_LIMIT) {
            this.GROUP_MESSAGE_RECEIVER_SIZE_LIMIT = GROUP_MESSAGE_RECEIVER_SIZE_LIMIT;
        }
    }

    /**
     * Reads the version code and the build flag first, because installDevelopingMode in the longer
     * constructors depends on mHackBuild.
     */
    public UpdateUtil(Activity context) {
        mContext = context;
        versionCode = Utils.getVersionCode(mContext);
        isCancel = false;
        mHackBuild = SystemFunction.checkHackFlag(context);
    }

    public UpdateUtil(Activity context, View iconView) {
        this(context, iconView, null);
    }

    public UpdateUtil(Activity context, View iconView, OnEnvChooseListener callback) {
        this(context);
        // Does nothing unless mHackBuild is true and iconView is non-null.
        installDevelopingMode(iconView, callback); // init config to check if it's internal release verion
    }

    /**
     * Result of SystemFunction.checkHackFlag; gates both the tap listener and showEnvChooser.
     */
    private boolean mHackBuild;


    /**
     * Nothing happens unless Utils.checkShowInvalidNetworkMsg returns true. When the preferences
     * say an upgrade is already running, only the upgrading toast appears and no request is sent.
     */
    public void checkUp(final boolean supportCancel, final boolean showToast) {


        if (Utils.checkShowInvalidNetworkMsg(mContext)) {
            if (AppSharedPreferencesHelper.isUpgrade(mContext)) {
                showUpgradingToast(); // has started
            } else {
                HttpRequestListener httpRequestListener = new HttpRequestListener() {
                    @Override
                    public void onSuccess(String requestData) {
                        // The configuration is applied before the cancel check, so a cancelled
                        // check still updates it.
                        EvtarioHttpRequestUtil.parseConfiguration(requestData);
                        if (!isCancel) {
                            parseTargetVersion(requestData, showToast);
                        }
                    }
                };
                EvtarioHttpRequestUtil request = new EvtarioHttpRequestUtil(mContext);
                request.doSystemConfig(supportCancel, httpRequestListener);
            }
        }
    }

    /**
     * Returns true only when an update dialog was shown. A null target does nothing and returns
     * false.
     */
    private boolean parseTargetVersion(TargetVersion target, boolean showToast) {
        boolean receiveUpdate = false;
        if (target != null) {
            if (target.hasNewVersion(versionCode)) {
                showUpdateDialog(target); // show update dialog
                receiveUpdate = true;
            } else {
                showLatestVersionPrompt(showToast); // show latest version toast
            }
        }
        return receiveUpdate;
    }

    /**
     * A missing or unparsable body, or one without a "data" object, ends silently, with neither a
     * dialog nor the latest-version toast.
     */
    private void parseTargetVersion(String requestData, boolean showToast) {
        try {
            JSONObject json = JSonUtils.parseObjectWithoutException(requestData);
            JSONObject dataJSONObject = json == null ? null : json.getJSONObject("data");
            if (dataJSONObject == null) { // no configuration to compare with
                return;
            }
            // Stored in the field as well as used here, so later code can reuse the last result.
            targetVersion = TargetVersion.from(dataJSONObject);
            parseTargetVersion(targetVersion, showToast); // show update dialog or latest version
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Both branches use the same title, content and listener. The forced branch offers only the
     * upgrade button, so the user has no cancel button. Button 0 is always upgrade, because btnID
     * is the button's index in dialogBtns.
     */
    private void showUpdateDialog(final TargetVersion target) {
        if (target != null) {
            if (target.forceUpgrade(versionCode)) { // 提示升级的弹出框不可取消
                showMessageDialog(target.getAndroid_upgrade_title(),
                        target.getAndroid_upgrade_content(), new BaseActivity.OnMessageDialogBtnClickListener() {
                    @Override
                    public void onClick(int btnID, String btnName) {
                        if (btnID == 0) {
                            upgrade(target);
                        } // else cancel
                    }
                }, true, R.string.dialog_action_upgrade);
            } else {
                showMessageDialog(target.getAndroid_upgrade_title(),
                        target.getAndroid_upgrade_content(), new BaseActivity.OnMessageDialogBtnClickListener() {
                    @Override
                    public void onClick(int btnID, String btnName) {
                        if (btnID == 0) {
                            upgrade(target);
                        }
                    }
                }, false, R.string.dialog_action_upgrade, R.string.dialog_action_cancel);
            }
        }
    }

    /**
     * Shown only when the dev version number is higher than the installed code. The message is a
     * fixed prompt followed by the dev upgrade content, but choosing upgrade still passes the
     * regular download URL and version to upgrade().
     */
    private void showNewDevelopingVersionDialog(final TargetVersion target) {
        if (target != null && target.hasNewDevelopingVersion(versionCode)) {
            showMessageDialog(target.getAndroid_dev_upgrade_title(),
                    mContext.getString(R.string.prompt_is_latest_with_new_developing_version) + target.getAndroid_dev_upgrade_content(),
                    new BaseActivity.OnMessageDialogBtnClickListener() {
                        @Override
                        public void onClick(int btnID, String btnName) {
                            if (btnID == 0) {
                                upgrade(target);
                            }
                        }
                    }, false, R.string.dialog_action_upgrade, R.string.dialog_action_cancel);
        }
    }


    /**
     * Skipped when the Activity is finishing or null, so a late response does not toast over a
     * closing screen.
     */
    private void showLatestVersionPrompt(boolean showToast) {
        if (showToast && (mContext != null && !mContext.isFinishing())) {
            showLatestVersionToast();
        }
    }

    /**
     * Blocks dialogs and toasts from any response still pending, and hides toasts already shown.
     * The request itself is not stopped here.
     */
    public void cancel() {
        isCancel = true;
        dismissToasts();
    }

    /**
     * One MessageDialog is created per UpdateUtil and reused. Its buttons are removed before new
     * ones are added, so earlier buttons do not pile up. Each button reports its index in
     * dialogBtns and its resolved label, and index 0 is marked as the default.
     */
    public void showMessageDialog(String title, String message, BaseActivity.OnMessageDialogBtnClickListener onClick, boolean canCancel,
                                  int... dialogBtns) {
        if (mMessageDialog == null) {
            mMessageDialog = new MessageDialog(mContext);
            mMessageDialog.setCancelable(false); // 不可通过返回键去掉对话框
        }
        // The opposite of canCancel is passed to setAutoClosed, so a forced upgrade call
        // (canCancel true) sets it to false.
        mMessageDialog.setAutoClosed(!canCancel);
        mMessageDialog.removeAllButton();
        mMessageDialog.setMsgTitle(title);
        mMessageDialog.setMsgContent(message);
        // Button order follows the varargs order, so callers rely on index 0 being the first
        // string resource they pass.
        for (int index = 0; index < dialogBtns.length; index++) {
            String buttonName = mContext.getString(dialogBtns[index]);
            final int finalIndex = index;
            final String finalButtonName = buttonName;
            boolean isDefault = (index == 0);
            mMessageDialog.addButton(buttonName, isDefault, new MessageDialog.ClickListenerInterface() {
                @Override
                public void doClick() {
                    if (onClick != null) {
                        onClick.onClick(finalIndex, finalButtonName);
                    }
                }
            });
        }
        mMessageDialog.show();
    }

    /**
     * Makes the icon clickable and counts taps only when this build passes the hack flag. Taps
     * made while the Activity is finishing are ignored.
     */
    private void installDevelopingMode(View iconView, final OnEnvChooseListener callback) {
        if (!mHackBuild || iconView == null) { // not internal release version
            return;
        }
        iconView.setClickable(true);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext.isFinishing()) {
                    return;
                }
                mClickCount++;
                // The counter wraps to 0 on every third tap: taps 1, 2, 3 give 1, 2, 0, so the
                // dialog opens on taps 3, 6, 9 and so on.
                mClickCount = mClickCount % ENABLED_DEV_COUNT;
                if (mClickCount == 0) {
                    showChangeAPPEnv(callback);
                }
            }
        });
    }

    /**
     * UpgradeService reads these four extras by their prefixed keys, so the key strings must match
     * those the service expects.
     */
    private void upgrade(TargetVersion target) {
        Intent intent = new Intent(mContext, UpgradeService.class);
        Bundle bundle = new Bundle();
        bundle.putString("UpgradeService:UPGRADE_URL", target.getAndroid_download_url());
        bundle.putString("UpgradeService:PACKAGE_NAME", mContext.getPackageName());
        bundle.putInt("UpgradeService:CURRENT_VERSION_CODE", versionCode);
        bundle.putInt("UpgradeService:NEWEST_VERSION_CODE", target.getAndroid_version());
        intent.putExtras(bundle);
        mContext.startService(intent);
    }

    /**
     * doLogout runs only when a confirmed choice differs from the saved environment index.
     * onEnvChoose runs after every way the dialog closes, and also directly from showEnvChooser
     * when the flag is off.
     */
    public interface OnEnvChooseListener {
        void doLogout(); // execute logout

        void onEnvChoose();
    }

    /**
     * A temporary instance is used only to read the flag. When the flag is false,
     * callback.onEnvChoose is called at once, so the callback must be non-null in that case.
     */
    public static void showEnvChooser(Activity ctx, OnEnvChooseListener callback) {
        UpdateUtil instance = new UpdateUtil(ctx);
        if (instance.mHackBuild) {
            instance.showChangeAPPEnv(callback);
        } else {
            callback.onEnvChoose();
        }
    }

    /**
     * Reads the environment in effect now. The back-stage flag wins over the developing flag, and
     * production (1) is the default when neither is set.
     */
    private int getChooseOptionIndex() {
        int index = 1; // 0 - developing, 1 - producing, 2 - for back stage test
        if (AppSharedPreferencesHelper.isEnableBackStageTestUrl()) {
            index = 2;
        } else if (SystemFunction.isDevelopingEnv()) {
            index = 0;
        }
        return index;
    }

    private Dialog mChangeAppEnvDialog;

    /**
     * The dialog and its listeners are built once per instance, so they keep the callback given on
     * the first call, and later calls only show the existing dialog again.
     */
    private void showChangeAPPEnv(final OnEnvChooseListener callback) {
        if (mChangeAppEnvDialog == null) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_chang_env, null);
            mChangeAppEnvDialog = MyDialogFactory.getDialogFactory().showCommonViewDialog(mContext, view);
            mChangeAppEnvDialog.setCanceledOnTouchOutside(false);
            mChangeAppEnvDialog.setCancelable(false);

            final RelativeLayout env_content = (RelativeLayout) view.findViewById(R.id.env_content);
            final Spinner spinner = (Spinner) view.findViewById(R.id.spinner_env);
            final EditText url = (EditText) view.findViewById(R.id.address);
            // Pre-fills the custom address field with the saved URL so it can be compared when the
            // user confirms.
            url.setText(AppSharedPreferencesHelper.getBackStageTestServerURL());

            List<String> list = new ArrayList<String>();
            list.add("开发版"); // 0: developing env
            list.add("正式版"); // 1: producing env
            list.add("自定义"); // 2: for back stage test
            ArrayAdapter adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, list);
            spinner.setAdapter(adapter);

            // Selects the last saved choice and writes it back to preferences, so the stored flags
            // match what the spinner shows before the user acts.
            int index = getLastSavedIndex();
            spinner.setSelection(index);
            applySelectedIndex(index, AppSharedPreferencesHelper.getBackStageTestServerURL());

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The URL field is shown only for the custom option at position 2.
                    if (position == 2) {
                        env_content.setVisibility(View.VISIBLE);
                    } else {
                        env_content.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Cancel leaves the preferences as they are but still calls onEnvChoose, so the caller
            // can carry on.
            view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mChangeAppEnvDialog.dismiss();
                    if (callback != null) {
                        callback.onEnvChoose();
                    }
                }
            });

            TextView determine = (TextView) view.findViewById(R.id.determine);
            determine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mChangeAppEnvDialog.dismiss();

                    // Compares the choice with the environment actually in effect, not the saved
                    // index. Keeping the same choice returns early, unless it is custom and the
                    // trimmed URL text differs from the saved one; for example, the same custom
                    // choice with an edited address goes on to save it.
                    int current = getChooseOptionIndex();
                    int position = spinner.getSelectedItemPosition();
                    if (current == position) {
                        if (position == 2) { // for back stage test
                            if (!TextUtils.equals(url.getText().toString().trim(), AppSharedPreferencesHelper.getBackStageTestServerURL())) {
                                Logger.d("url: " + url.getText().toString().trim() + ", save url: "
                                        + AppSharedPreferencesHelper.getBackStageTestServerURL());
                            } else {
                                if (callback != null) {
                                    callback.onEnvChoose();
                                }
                                return;
                            }
                        } else {// do nothing
                            if (callback != null) {
                                callback.onEnvChoose();
                            }
                            return;
                        }
                    }

                    // Writes the new environment before stopping the package's background
                    // processes, so the stored choice survives the restart.
                    applySelectedIndex(position, url.getText().toString().trim());
                    ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                    // Only API levels below FROYO take the restartPackage branch; all others call
                    // killBackgroundProcesses.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                        manager.restartPackage(mContext.getPackageName());
                    } else {
                        manager.killBackgroundProcesses(mContext.getPackageName());
                    }

                    // The saved index is read before setLastSavedIndex overwrites it. If the order
                    // were swapped, doLogout would never run.
                    int index = getLastSavedIndex();
                    if (callback != null) {
                        if (index != position) {
                            callback.doLogout();
                        }
                        callback.onEnvChoose();
                    }
                    setLastSavedIndex(position);
                }
            });
        }

        if (!mChangeAppEnvDialog.isShowing()) {
            mChangeAppEnvDialog.show();
        }
    }

    /**
     * Position 2 turns on the custom URL and stores it, leaving the developing flag as it is.
     * Positions 0 and 1 turn the custom URL off and set the developing flag to true or false.
     */
    private void applySelectedIndex(int which, String url) {
        if (which == 2) {
            AppSharedPreferencesHelper.setEnableBackStageTestUrl(mContext, true);
            AppSharedPreferencesHelper.setBackStageTestServerURL(mContext, url);
        } else {
            AppSharedPreferencesHelper.setEnableBackStageTestUrl(mContext, false);
            if (which == 0) {
                SystemFunction.setDevelopingEnv(true);
            } else {
                SystemFunction.setDevelopingEnv(false);
            }
        }
    }

    /**
     * The environment index last confirmed in the dialog, kept in preferences separately from the
     * flags that getChooseOptionIndex reads.
     */
    private int getLastSavedIndex() {
        return AppSharedPreferencesHelper.getChooseEnvIndex();
    }

    private void setLastSavedIndex(int index) {
        AppSharedPreferencesHelper.setChooseEnvIndex(mContext, index);
    }
}
