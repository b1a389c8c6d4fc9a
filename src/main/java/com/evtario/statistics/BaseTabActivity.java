/*
 * Base for tab screens: each resume is logged as a page visit through StatisticsUtils, and
 * subclasses get a network check delegated to Utils.
 */
package com.evtario.statistics;

import android.app.TabActivity;
import android.os.Bundle;

import com.seldafen.util.Utils;

/**
 * Base of the tab screen that hosts the main pages.
 */
@SuppressWarnings("deprecation")
public abstract class BaseTabActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the screen logs it again.
		StatisticsUtils.onPageStart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean isNetworkAvailable() {
		return Utils.isNetworkAvailable(this);
	}
}
