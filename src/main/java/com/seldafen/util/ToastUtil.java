/*
 * Shows short toasts and a reusable one-button prompt dialog, suppressing repeats of the same
 * toast. One instance is cached statically and rebuilt whenever getInstance receives a different
 * Context, which also discards its dialog and throttle map. The toast and dialog paths both return
 * early when the Context is a finishing Activity. The prompt methods only pick a string resource
 * and whether it appears as a toast or a dialog.
 */
package com.seldafen.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.seldafen.R;
import com.seldafen.widget.MyDialogFactory;

import java.util.HashMap;

public class ToastUtil {

	/**
	 * Static and shared with the cached instance; getInstance compares it by reference.
	 */
	private static Context context;
	private  Dialog mPromptDialog;
	private  TextView mTipTextView;
	private static ToastUtil sInstance;
	/**
	 * Keys are toast strings or boxed resource IDs, and values are the last show time in
	 * milliseconds; entries are never removed.
	 */
	private HashMap<Object, Long> map = new HashMap<Object, Long>();
	private static final long INTERVAL = 2000;

	private ToastUtil(Context cnt) {
		context = cnt;
	}

	public static ToastUtil getInstance(Context cnt) {
		// Any change of Context builds a new instance, so the dialog and the throttle map start
		// empty.
		if (sInstance == null || context != cnt) {
			sInstance = new ToastUtil(cnt);
		}
		return sInstance;
	}

	public void makeText(int resId) {
		makeText(resId, Toast.LENGTH_SHORT);
	}

	public void makeText(String text) {
		makeText(text, Toast.LENGTH_SHORT);
	}
	
	private void makeText(String text, int duration) {
		if(context instanceof Activity){
			Activity activity=(Activity)context;
			if(activity.isFinishing()){
				return;
			}
		}
		// Shows only when the text was never shown or more than 2000 ms have passed. For example,
		// the same text at 0 ms and 1500 ms shows once, and again at 2100 ms.
		if (map.get(text) == null || System.currentTimeMillis() - map.get(text) > INTERVAL) {
			Toast.makeText(context, text,duration).show();
			map.put(text, System.currentTimeMillis());
		}
	}

	private void makeText(int resId, int duration) {
		if(context instanceof Activity){
			Activity activity=(Activity)context;
			if(activity.isFinishing()){
				return;
			}
		}
		// Keys here are Integer resource IDs, so a resource and its literal text are throttled
		// separately.
		if (map.get(resId) == null || System.currentTimeMillis() - map.get(resId) > INTERVAL) {
			Toast.makeText(context, resId, duration).show();
			map.put(resId, System.currentTimeMillis());
		}
	}

	public void promptServerError(String msg) {
		showPromptDialog(msg);
	}

	public void promptEmptyAccount() {
		makeText(R.string.username_error);
	}

	public void promptEmptyPassword() {
		makeText(R.string.password_error);
	}

	public void promptInvalidPassword() {
		showPromptDialog(R.string.password_less_error);
	}
	
	public void promptInputOldPassword(){
		makeText(R.string.set_old_pwd_is_null);
	}
	
	public void promptInputNewPassword(){
		makeText(R.string.set_pwd_is_null);
	}

	public void promptInputConfirmPassword(){
		makeText(R.string.reset_pwd_is_null);
	}
	
	public void promptDiffForTwoPassword() {
		showPromptDialog(R.string.two_pwd_diff);
	}

	public void promptInvalidAccount() {
		showPromptDialog(R.string.username_Format_error);
	}
	
	public void promptEmptyAuthorityCode() {
		makeText(R.string.authoritycode_error);
	}

	public void promptInputName() {
		makeText(R.string.prompt_empty_name);
	}

	public void promptInputAuthenticName() {
		makeText(R.string.prompt_empty_authentic_name);
	}

	public void promptInputID() {
		makeText(R.string.prompt_empty_id);
	}

	public void promptInvalidID() {
		showPromptDialog(R.string.prompt_invalid_id);
	}

	public void promptInputMobile() {
		makeText(R.string.prompt_empty_mobile);
	}

	public void promptInvalidMobile() {
		showPromptDialog(R.string.prompt_invalid_mobile);
	}

	public void promptMaxCardSize() {
		showPromptDialog(R.string.prompt_exceed_max_card_size);
	}

	public void showPromptDialog(int resID) {
		showPromptDialog(context.getString(resID));
	}

	public void showPromptDialog(String msg) {
		if(context instanceof Activity){
			Activity activity=(Activity)context;
			if(activity.isFinishing()){
				return;
			}
		}
		// After the first call the same dialog is reused and only its text is replaced, which
		// relies on the factory layout containing R.id.tv_msg.
		if (mPromptDialog != null) {
			mTipTextView = (TextView) mPromptDialog.findViewById(R.id.tv_msg);
			mTipTextView.setText(msg);
			mPromptDialog.show();
		}else {
			mPromptDialog = MyDialogFactory.getDialogFactory().showCommonDialog(
					context,
					msg,
					null,
					context.getString(R.string.dialog_i_know),
					null,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The field is read at click time, so this dismisses whatever dialog
							// is stored then.
							mPromptDialog.dismiss();
						}
					},
					0, 0);
		}
	}
}
