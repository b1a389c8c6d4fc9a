package com.evtario.appbase.view.listviewfilter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that the side index moves to a position.
 */
public class PinnedHeaderListView extends ListView {

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void filterList(float sideIndexY, int position, String previewText) {
        setSelection(position);
    }
}
