/*
 * mTick shows the remaining count and posts itself again after a second until nothing remains.
 */
package com.evtario.mvp.counter;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down once a second on the main thread, then clears the view.
 */
public class CounterPresenterImpl implements CounterPresenter {
    private final CounterView counterView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mRemaining;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mRemaining <= 0) {
                counterView.clearCounter();
                return;
            }
            // Shows the value before decrementing it: count(3) shows 3, 2 and 1 one second apart,
            // then clears one second after the 1.
            counterView.setCounterProgress(String.valueOf(mRemaining--));
            mHandler.postDelayed(this, 1000);
        }
    };

    public CounterPresenterImpl(CounterView counterView) {
        this.counterView = counterView;
    }

    @Override
    public void count(int seconds) {
        // Cancels any countdown in progress so two chains of ticks never run at once; count(0) or
        // less clears at once.
        mHandler.removeCallbacks(mTick);
        mRemaining = seconds;
        mTick.run();
    }
}
