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

    protected void displayImage(String url, ImageView view) {
        ImageUtils.setImage(url, view);
    }
}
