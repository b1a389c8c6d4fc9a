/*
 * alertData replaces the whole list and redraws it. getView reuses a recycled row only when it is
 * already a MySummaryItemView, rebinding it with setItem. Any other convertView, including null,
 * gets a fresh row built with the item.
 */
package com.health.patient.tabsummary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evtario.patientbase.bean.FirstPageItemInfo;
import com.seldafen.app.MyBaseAdapter;

import java.util.List;

/**
 * The home grid: one MySummaryItemView per item.
 */
public class MySummaryAdapter extends MyBaseAdapter<FirstPageItemInfo> {

    public MySummaryAdapter(Context context) {
        super(context);
    }

    /**
     * This replaces rather than appends: the old items are cleared first, and an empty list leaves
     * the grid empty.
     */
    public void alertData(List<FirstPageItemInfo> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView fails instanceof, so it falls through to creating a new row.
        if (convertView instanceof MySummaryItemView) {
            ((MySummaryItemView) convertView).setItem(getItem(position));
            return convertView;
        }
        return new MySummaryItemView(mContext, getItem(position));
    }
}
