package com.seldafen.app;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seldavio.utils.ImageUtils;

/**
 * Base of the list rows that inflate and bind their own layout.
 */
public class SNSItemView extends LinearLayout {
    protected Context mContext;

    public SNSItemView(Context context) {
        super(context);
        mContext = context;
    }

    /** A row inflated without a parent spans the row's width. */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    protected void displayImage(String url, ImageView view) {
        ImageUtils.setImage(url, view);
    }
}
