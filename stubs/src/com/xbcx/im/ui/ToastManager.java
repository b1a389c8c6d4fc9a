/* Stands in for the xbcx IM SDK's ToastManager (the SDK can't be had): shows short messages. */
package com.xbcx.im.ui;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {
    private final Context mContext;

    public ToastManager(Context context) {
        mContext = context;
    }

    public void show(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }
}
