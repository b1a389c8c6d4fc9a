/*
 * Single shared factory that builds dialogs from the common layout. create sets the optional title
 * and the two buttons. Each showCommonDialog then fills the body with a message or with the
 * caller's view, shows the dialog at once and returns it so the caller can dismiss it. A null
 * button text hides that button, and a colour of 0 keeps the layout's colour. A null listener
 * makes the button just close the dialog, while a given listener must close it itself.
 * showCommonViewDialog skips the layout and uses the view as the whole content.
 */
package com.seldafen.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.seldafen.R;

/**
 * Makes the app's common dialogs: a message or a view, with up to two buttons.
 */
public class MyDialogFactory {

	private static final MyDialogFactory sFactory = new MyDialogFactory();

	public static MyDialogFactory getDialogFactory() {
		return sFactory;
	}

	/** A message with two buttons; a null button text hides that button. Colours are resource ids, 0 for the default. */
	public Dialog showCommonDialog(Context context, String msg, String leftText, String rightText,
			View.OnClickListener left, View.OnClickListener right, int leftColor, int rightColor) {
		// Delegates with a null title, which create turns into a hidden title view.
		return showCommonDialog(context, null, msg, leftText, rightText, left, right, leftColor, rightColor);
	}

	public Dialog showCommonDialog(Context context, String title, String msg, String leftText, String rightText,
			View.OnClickListener left, View.OnClickListener right, int leftColor, int rightColor) {
		// create only builds the dialog; the message is set here, and show is called last so the
		// dialog appears fully filled.
		Dialog dialog = create(context, title, leftText, rightText, left, right, leftColor, rightColor);
		((TextView) dialog.findViewById(R.id.tv_msg)).setText(msg);
		dialog.show();
		return dialog;
	}

	/** A view in place of the message. */
	public Dialog showCommonDialog(Context context, View content, String leftText, String rightText,
			View.OnClickListener left, View.OnClickListener right, int leftColor, int rightColor) {
		Dialog dialog = create(context, null, leftText, rightText, left, right, leftColor, rightColor);
		View msg = dialog.findViewById(R.id.tv_msg);
		// The message view is hidden, not removed, and the caller's view goes right after it: a
		// message at index 1 puts the view at index 2.
		msg.setVisibility(View.GONE);
		ViewGroup group = (ViewGroup) dialog.findViewById(R.id.dialog_content);
		// content must have no parent yet, or addView throws.
		group.addView(content, group.indexOfChild(msg) + 1);
		dialog.show();
		return dialog;
	}

	/** A view alone, with no buttons. */
	public Dialog showCommonViewDialog(Context context, View content) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The same no-parent rule holds for a view used as the whole content.
		dialog.setContentView(content);
		dialog.show();
		return dialog;
	}

	private Dialog create(Context context, String title, String leftText, String rightText,
			View.OnClickListener left, View.OnClickListener right, int leftColor, int rightColor) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_common, null));
		TextView titleView = (TextView) dialog.findViewById(R.id.tv_title);
		// The title is shown only when it is non-null; the two-button message form passes null and
		// so has no title.
		titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
		titleView.setText(title);
		button(dialog, R.id.btn_left, leftText, left, leftColor);
		button(dialog, R.id.btn_right, rightText, right, rightColor);
		return dialog;
	}

	private void button(final Dialog dialog, int id, String text, final View.OnClickListener listener, int color) {
		TextView button = (TextView) dialog.findViewById(id);
		button.setVisibility(text == null ? View.GONE : View.VISIBLE);
		button.setText(text);
		if (color != 0) {
			// color is a resource id, resolved through the dialog's own resources.
			button.setTextColor(dialog.getContext().getResources().getColor(color));
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A given listener replaces dismissal entirely, so it decides whether the dialog
				// closes.
				if (listener != null) {
					listener.onClick(v);
				} else {
					dialog.dismiss();
				}
			}
		});
	}
}
