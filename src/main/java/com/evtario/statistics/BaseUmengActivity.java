package com.evtario.statistics;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of screens whose visits are counted; the analytics service is not rebuilt, so visits go to
 * the log (StatisticsUtils).
 */
public abstract class BaseUmengActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtils.onPageStart(this);
	}
}
