/*
 * Title-less dialog built from the message layout. Callers set the title and text, then append
 * buttons that each take an equal share of the row's width. On every click the dialog is first
 * dismissed when autoClosed is on, as it is by default, and then the button's listener runs. The
 * flag is read at click time, so setAutoClosed also affects buttons added earlier. removeAllButton
 * clears the row so the dialog can be reused.
 */
package com.seldafen.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.R;

/**
 * A dialog with a title, a message and a row of buttons. With autoClosed off, a button click
 * leaves the dialog open.
 */
public class MessageDialog extends Dialog {

	public interface ClickListenerInterface {
		void doClick();
	}

	private final TextView mTitle;
	private final TextView mContent;
	private final LinearLayout mButtons;
	private boolean mAutoClosed = true;

	public MessageDialog(Activity activity) {
		super(activity);
		// Must run before setContentView, or the feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_message);
		mTitle = (TextView) findViewById(R.id.message_dialog_title);
		mContent = (TextView) findViewById(R.id.message_dialog_content);
		mButtons = (LinearLayout) findViewById(R.id.message_dialog_buttons);
	}

	public void setAutoClosed(boolean autoClosed) {
		mAutoClosed = autoClosed;
	}

	public void removeAllButton() {
		mButtons.removeAllViews();
	}

	public void setMsgTitle(String title) {
		mTitle.setText(title);
	}

	public void setMsgContent(String content) {
		mContent.setText(content);
	}

	public void addButton(String name, boolean isDefault, final ClickListenerInterface listener) {
		Button button = new Button(getContext());
		button.setText(name);
		button.setTypeface(null, isDefault ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAutoClosed) {
					dismiss();
				}
				// listener must not be null; it runs on every click, after any dismissal.
				listener.doClick();
			}
		});
		// A width of 0 with weight 1 splits the row evenly, so two buttons get half of it each.
		mButtons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}
}
