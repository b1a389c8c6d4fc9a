/*
 * Stands in for the xbcx IM SDK's chat edit bar (the SDK can't be had): the text box with its send
 * button, and the pull-up panel of send plugins and quick replies.
 */
package com.xbcx.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.xbcx.library.R;

public class ChatEditView extends LinearLayout implements View.OnClickListener {

    public interface OnEditListener {
        void onSendText(String text);

        void onSendPlugin(SendPlugin plugin);

        void onQuickReply();
    }

    private EditText mEditText;
    private View mPullUpView;
    private View mQuickReplyView;
    private OnEditListener mListener;

    public ChatEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEditText = (EditText) findViewById(R.id.xbcx_input);
        mPullUpView = findViewById(R.id.xbcx_pullup);
        mQuickReplyView = findViewById(R.id.xbcx_quick_reply);
        for (int id : new int[]{R.id.xbcx_send, R.id.xbcx_more, R.id.xbcx_plugin_file, R.id.xbcx_plugin_choose,
                R.id.xbcx_plugin_location, R.id.xbcx_quick_reply}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnEditListener(OnEditListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.xbcx_send) {
            String text = mEditText.getText().toString();
            if (text.trim().length() > 0) {
                mEditText.setText("");
                mListener.onSendText(text);
            }
        } else if (id == R.id.xbcx_more) {
            mPullUpView.setVisibility(mPullUpView.getVisibility() == VISIBLE ? GONE : VISIBLE);
        } else if (id == R.id.xbcx_quick_reply) {
            mListener.onQuickReply();
        } else {
            mListener.onSendPlugin(new SendPlugin(id == R.id.xbcx_plugin_file ? SendPlugin.SENDTYPE_FILE
                    : id == R.id.xbcx_plugin_choose ? SendPlugin.SENDTYPE_CHOOSEFILE : SendPlugin.SENDTYPE_LOCATION));
        }
    }

    public void appendText(String text) {
        mEditText.append(text);
    }

    public void hideQuickReplayll() {
        mQuickReplyView.setVisibility(GONE);
    }

    /** Closes the pull-up panel, and with hideInput the soft keyboard too. */
    public void hideAllPullUpView(boolean hideInput) {
        mPullUpView.setVisibility(GONE);
        if (hideInput) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }
}
