package com.evtario.appbase.view.showtipsview;

import android.app.Activity;
import android.view.View;

/**
 * Sets up a ShowTipsView: the view it points at, its guide picture and its one-time id.
 */
public class ShowTipsBuilder {
    private final ShowTipsView mTipsView;

    public ShowTipsBuilder(Activity activity) {
        mTipsView = new ShowTipsView(activity);
    }

    public ShowTipsBuilder setTarget(View target) {
        mTipsView.mTarget = target;
        return this;
    }

    public ShowTipsBuilder displayOneTime(int id) {
        mTipsView.mDisplayOneTimeId = id;
        return this;
    }

    public ShowTipsBuilder setImageResId(int resId) {
        mTipsView.setImageResource(resId);
        return this;
    }

    public ShowTipsView build() {
        return mTipsView;
    }
}
