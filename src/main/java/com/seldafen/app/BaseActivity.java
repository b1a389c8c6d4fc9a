package com.seldafen.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.seldafen.R;
import com.seldafen.event.OnLoginEvent;
import com.seldafen.util.EventBusUtils;
import com.seldafen.util.ToastUtil;
import com.seldafen.util.Utils;
import com.seldafen.widget.SystemTitle;

import de.greenrobot.event.EventBus;

/**
 * Base of the app's screens: title bar, loading view, messages and the EventBus registration.
 */
public abstract class BaseActivity extends FragmentActivity {

	/** Intent extra that carries a screen's title from the caller. */
	public static final String EXTRA_SYSTEM_TITLE = "system_title";

	public interface OnMessageDialogBtnClickListener {
		void onClick(int btnID, String btnName);
	}

	protected Context mContext;
	private Dialog mLoadingDialog;

	protected View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			backEvent();
		}
	};

	/** What the title's back button does; a screen overrides it to go elsewhere. */
	protected void backEvent() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		dismissLoadingView();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/** Events for this screen; subclasses override what they handle and pass on the rest. */
	public void onEventMainThread(Object event) {
		if (event instanceof OnLoginEvent) {
			onLoginCompleted((String) ((OnLoginEvent) event).mMoInfoModel);
		}
	}

	/** Called after a login or register; the reply of the server. */
	protected void onLoginCompleted(String result) {
	}

	private SystemTitle getSystemTitle() {
		View view = findViewById(R.id.system_title);
		return view instanceof SystemTitle ? (SystemTitle) view : null;
	}

	/** The title of a top page, with no back button. */
	protected void setHighlightTitle(String title) {
		setTitle(title);
		if (getSystemTitle() != null) {
			getSystemTitle().setTitle(title);
		}
	}

	/** A top page shows its title alone, without the back button. */
	protected void setShowTitlePrompt(boolean show) {
		if (getSystemTitle() != null) {
			getSystemTitle().setLeftVisible(!show);
		}
	}

	protected void overrideRightActionImageBtn(int resId, View.OnClickListener listener) {
		if (getSystemTitle() != null) {
			getSystemTitle().getRightImage().setImageResource(resId);
			getSystemTitle().getRightImage().setOnClickListener(listener);
		}
	}

	/** Carries the caller's title on to the next screen. */
	public static Intent encodeSystemTitle(Activity activity, Intent intent) {
		if (!intent.hasExtra(EXTRA_SYSTEM_TITLE) && intent.hasExtra("title")) {
			intent.putExtra(EXTRA_SYSTEM_TITLE, intent.getStringExtra("title"));
		}
		return intent;
	}

	public Intent encodeSystemTitle(Intent intent, int resId) {
		intent.putExtra(EXTRA_SYSTEM_TITLE, getString(resId));
		return intent;
	}

	protected void decodeSystemTitle(int resId, View.OnClickListener backListener) {
		decodeSystemTitle(getString(resId), backListener);
	}

	/** Shows the title in the screen's title bar, with the back button. */
	protected void decodeSystemTitle(String title, View.OnClickListener backListener) {
		setTitle(title);
		if (getSystemTitle() != null) {
			getSystemTitle().setTitle(title);
			getSystemTitle().setLeftClickListener(backListener);
			if (backListener != null) {
				getSystemTitle().setLeftVisible(true);
			}
		}
	}

	protected void postEventBus(Object event) {
		EventBusUtils.postEventBus(event);
	}

	/** The title bar's right button as a text action. */
	protected void overrideTitleActionBtn(int resId, View.OnClickListener listener) {
		if (getSystemTitle() != null) {
			getSystemTitle().getRightText().setText(resId);
			getSystemTitle().getRightText().setVisibility(View.VISIBLE);
			getSystemTitle().getRightText().setOnClickListener(listener);
		}
	}

	/** The title bar's right button as an image. */
	protected void overrideRightImageBtn(int resId, View.OnClickListener listener) {
		overrideRightActionImageBtn(resId, listener);
	}

	public boolean isNetworkAvailable() {
		return Utils.isNetworkAvailable(this);
	}

	public void showLoadingView() {
		showLoadingView(null);
	}

	/** A loading dialog, with its text when there is one. */
	public void showLoadingView(String text) {
		if (mLoadingDialog == null) {
			mLoadingDialog = new Dialog(this);
			mLoadingDialog.setContentView(new ProgressBar(this));
		}
		mLoadingDialog.setTitle(text);
		if (!isFinishing()) {
			mLoadingDialog.show();
		}
	}

	public void dismissLoadingView() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	public boolean isLoadingViewShowing() {
		return mLoadingDialog != null && mLoadingDialog.isShowing();
	}

	public void showMsg(String msg) {
		ToastUtil.getInstance(this).makeText(msg);
	}

	/** Shows the server's text for a failed reply, or the code when it sent none. */
	public void checkCommonError(int code, String desc) {
		showMsg(desc == null || desc.length() == 0 ? getString(R.string.prompt_server_error, code) : desc);
	}

	/** Ends this screen with a result for its caller. */
	public void backForResultBase(int resultCode, Bundle bundle) {
		Intent data = new Intent();
		if (bundle != null) {
			data.putExtras(bundle);
		}
		setResult(resultCode, data);
		finish();
	}

	public void startActivityBase(Intent intent) {
		startActivity(intent);
	}

	public void startActivityBase(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
}
