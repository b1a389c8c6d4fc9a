/*
 * Inflates the title layout into itself and keeps four parts: the title text, the left back area,
 * and the right image and text buttons. Callers set the title and the left behaviour, and reach
 * the right-hand views directly to set their image, text and listeners. setRightBtnEnable switches
 * both right views together.
 */
package com.seldafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.R;

/**
 * The title bar of a screen: back button, title and a right-hand button.
 */
public class SystemTitle extends LinearLayout {

	private final TextView mTitle;
	private final View mLeft;
	private final ImageView mRightImage;
	private final TextView mRightText;

	public SystemTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this layout, with the last argument true, makes the inflated views its
		// children, so the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.system_title, this, true);
		mTitle = (TextView) findViewById(R.id.system_title_text);
		mLeft = findViewById(R.id.system_title_left);
		mRightImage = (ImageView) findViewById(R.id.system_title_right_image);
		mRightText = (TextView) findViewById(R.id.system_title_right_text);
		setBackgroundResource(R.color.title_bg);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setLeftClickListener(OnClickListener listener) {
		mLeft.setOnClickListener(listener);
	}

	public void setLeftVisible(boolean visible) {
		// GONE rather than INVISIBLE, so the space of the left area is given back to the title.
		mLeft.setVisibility(visible ? VISIBLE : GONE);
	}

	public ImageView getRightImage() {
		return mRightImage;
	}

	/** A text button on the right; hidden until it gets a text. */
	public TextView getRightText() {
		return mRightText;
	}

	/**
	 * Both right views are set together, so whichever of them the screen uses follows the same
	 * state.
	 */
	public void setRightBtnEnable(boolean enable) {
		mRightImage.setEnabled(enable);
		mRightText.setEnabled(enable);
	}
}
