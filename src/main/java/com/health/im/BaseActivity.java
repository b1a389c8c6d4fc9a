package com.health.im;

import android.os.Bundle;

import com.seldafen.util.EventBusUtils;

/**
 * Base of the app's patient and IM screens.
 */
public abstract class BaseActivity extends com.seldafen.app.BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** Drops the token and closes the other screens; callers open the login screen. */
	protected void doLogoutSession() {
		IMApplication.getInstance().exitLogin(this, false);
	}

	protected void postEventBus(Object event) {
		EventBusUtils.postEventBus(event);
	}
}
