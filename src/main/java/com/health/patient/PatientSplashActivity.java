package com.health.patient;

import android.content.Intent;

import com.health.im.SplashActivity;
import com.health.patient.main.MainActivity;
import com.norvilia.first.R;

/**
 * The launcher: the splash, then the guide on a first launch or an update, else the main screen.
 */
public class PatientSplashActivity extends SplashActivity {

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_splash;
	}

	@Override
	protected void startGuideViewActivity() {
		startActivity(new Intent(this, GuideViewActivity.class));
	}

	@Override
	protected void onSplashFinish() {
		startActivity(new Intent(this, MainActivity.class));
	}
}
