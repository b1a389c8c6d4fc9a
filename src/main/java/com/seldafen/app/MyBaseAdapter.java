/*
 * Keeps items in a protected ArrayList that subclasses change directly. Count and lookup read that
 * list, and an item's id is its position, so ids shift whenever the list is reordered or replaced.
 */
package com.seldafen.app;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list that subclasses fill and bind.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList = new ArrayList<T>();

    public MyBaseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        // A position outside 0..size-1 throws from the list's get.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
