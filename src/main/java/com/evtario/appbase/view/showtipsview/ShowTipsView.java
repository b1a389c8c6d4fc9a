/*
 * A ShowTipsBuilder fills in the target and the image. show then checks a flag in shared
 * preferences, marks the tip as displayed and adds this full-screen layer over the activity's
 * content. The picture sits at the right edge, and once the target is laid out its top margin is
 * set to the target's bottom in window coordinates. A tap anywhere removes the layer from its
 * parent.
 */
package com.evtario.appbase.view.showtipsview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A coach mark over the whole screen: a dimmed layer with a guide picture under the target view.
 * A tap closes it; with a one-time id it is shown once per install.
 */
public class ShowTipsView extends FrameLayout {
    private static final String PREFS = "showtips";
    View mTarget;
    int mDisplayOneTimeId;
    private final ImageView mImage;

    public ShowTipsView(Context context) {
        super(context);
        // Alpha 160 of 255 gives a dim, partly see-through black.
        setBackgroundColor(Color.argb(160, 0, 0, 0));
        mImage = new ImageView(context);
        addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(ShowTipsView.this);
            }
        });
    }

    void setImageResource(int resId) {
        mImage.setImageResource(resId);
    }

    public void show(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "displayed_" + mDisplayOneTimeId;
        // Id 0 means no one-time id, so the flag is never checked and the layer shows every time.
        if (mDisplayOneTimeId != 0 && prefs.getBoolean(key, false)) {
            return;
        }
        // Written before the layer is added, so the tip counts as displayed as soon as show runs;
        // commit writes synchronously.
        prefs.edit().putBoolean(key, true).commit();
        if (mTarget != null) {
            // Under the target once the screen is laid out.
            mTarget.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    mTarget.getLocationInWindow(location);
                    ((LayoutParams) mImage.getLayoutParams()).topMargin = location[1] + mTarget.getHeight();
                    mImage.requestLayout();
                }
            });
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
