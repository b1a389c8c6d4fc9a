/*
 * Static helpers set the message text, make the view visible and record whether a tap should
 * retry. The empty-data message never retries, while the no-internet and response-error messages
 * do. A retry posts a PageStatusReloadEvent on the event bus. hide hides this view and shows the
 * content view passed in, while show leaves the content view's visibility as it is.
 */
package com.evtario.appbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtario.appbase.R;
import com.evtario.appbase.event.PageStatusReloadEvent;
import com.seldafen.util.EventBusUtils;

/**
 * Stands in for a page's content when it is empty or failed to load; a tap on an error retries.
 */
public class PageNullOrErrorView extends TextView {
    private boolean mRetry;

    public PageNullOrErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two error helpers set mRetry to true, so taps on the empty-data message
                // do nothing.
                if (mRetry) {
                    EventBusUtils.postEventBus(new PageStatusReloadEvent());
                }
            }
        });
    }

    private static void show(PageNullOrErrorView view, String msg, boolean retry) {
        view.mRetry = retry;
        view.setText(msg);
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(PageNullOrErrorView view, View content) {
        view.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

    public static void showResponseNullDataView(PageNullOrErrorView view, String msg) {
        // A null msg falls back to the stock empty-data string; an empty string is shown as it is.
        show(view, msg != null ? msg : view.getContext().getString(R.string.page_null_data), false);
    }

    public static void showNoInternetView(PageNullOrErrorView view) {
        show(view, view.getContext().getString(R.string.page_no_internet), true);
    }

    public static void showResponseErrorView(PageNullOrErrorView view) {
        show(view, view.getContext().getString(R.string.page_response_error), true);
    }
}
