package com.health.im;

/**
 * Base of the app's patient and IM screens.
 */
public abstract class BaseActivity extends com.seldafen.app.BaseActivity {

	/** Drops the token and closes the other screens; callers open the login screen. */
	protected void doLogoutSession() {
		IMApplication.getInstance().exitLogin(this, false);
	}
}
