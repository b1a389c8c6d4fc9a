/*
 * Base splash screen: after creation it shows the environment chooser, and once an environment is
 * picked it waits on a background thread, then forwards and finishes. Forwarding compares the
 * installed app version with the saved one. A first run or a changed version goes to
 * startGuideViewActivity, which subclasses override; an unchanged version calls onSplashFinish.
 * The current version is saved either way, so the guide path is taken once per version.
 */
package com.health.im;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.seldavio.utils.UpdateUtil;
import com.evtario.statistics.BaseUmengActivity;
import com.seldafen.util.DeviceInfo;
import com.seldafen.util.StringUtil;

public abstract class SplashActivity extends BaseUmengActivity {

    protected abstract int getLayoutResId();

    protected abstract void onSplashFinish();

    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Read and written by the thread started in keepSilent.
     */
    private boolean forwarded = false;
    private static final int WAIT_TIME = 2000;

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        UpdateUtil.showEnvChooser(this, new UpdateUtil.OnEnvChooseListener() {
            @Override
            public void onEnvChoose() {
                keepSilent();
            }

            @Override
            public void doLogout() {
                performLogout();
            }
        });
    }

    /**
     * Subclasses may override how the chooser's logout is carried out.
     */
    protected void performLogout() {
        IMApplication.getInstance().exitLogin(SplashActivity.this, false);
    }

    /**
     * Runs on a background thread. The first call waits WAIT_TIME (2000 ms) before forwarding. The
     * forwarded flag is set after forwarding, so later calls forward at once.
     */
    private void keepSilent() {
        new Thread() {
            @Override
            public void run() {
                if (!forwarded) {
                    try {
                        Thread.sleep(WAIT_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                forwardActivity();
                forwarded = true;
            }
        }.start();

    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResId());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Log.d(TAG, "onCreate ...");
	}

	/**
	 * Runs on the thread started by keepSilent, not on the main thread.
	 */
	private void forwardActivity() {
        Log.d(TAG, "forwardActivity start ...");
		String currentVersion = DeviceInfo.getAppVersion(this);
		String saveVersion = AppSharedPreferencesHelper.getAppVersion(this);
        Log.d(TAG, "currentVersion: " + currentVersion + " saveVersion: " + saveVersion);
		// An empty saved value means a first run; any difference from the current string, compared
		// case-sensitively, counts as a new version.
		if (StringUtil.isEmpty(saveVersion) || !saveVersion.equals(currentVersion)) {
            startGuideViewActivity();
		} else {
            skipGuideViewActivity();
		}
        AppSharedPreferencesHelper.setAppVersion(this, currentVersion);

        finish();
        Log.d(TAG, "forwardActivity end ...");
	}

    /**
     * The default does nothing, so without an override the guide path finishes the splash without
     * calling onSplashFinish.
     */
    protected void startGuideViewActivity() {
        // nothing to do
    }

    protected final void skipGuideViewActivity() {
        onSplashFinish();
    }
}
