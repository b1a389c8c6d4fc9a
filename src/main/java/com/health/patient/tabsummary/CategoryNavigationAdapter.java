/*
 * Flattens a list of item groups into one row list for the grid and marks the first row of each
 * group. refreshData records each group's starting position in segmentIndex while appending the
 * group's items. getView gives those rows a top separator and extra top padding, and every other
 * row gets neither. Rows are CategoryNavigationItemView instances, with a holder kept in the
 * view's tag for reuse.
 */
package com.health.patient.tabsummary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.health.im.R;
import com.evtario.patientbase.bean.FirstPageItemInfo;
import com.evtario.patientbase.bean.FirstPageItemListModel;
import com.seldafen.app.MyBaseAdapter;
import com.seldafen.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CategoryNavigationAdapter extends MyBaseAdapter<FirstPageItemInfo> {
    private ArrayList<Integer> segmentIndex = new ArrayList<Integer>();

    private static class ViewHolder {
        private CategoryNavigationItemView view;
        private View topLine;
    }

    public CategoryNavigationAdapter(Context context) { super(context); }

    public CategoryNavigationAdapter(Context context, List<FirstPageItemListModel> modelList) {
        super(context);
        refreshData(modelList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FirstPageItemInfo item = getItem(position);
        ViewHolder holder = null;

        // A recycled row is refilled through setItem and keeps its cached holder; otherwise a new
        // row and holder are built.
        if(convertView != null && convertView instanceof CategoryNavigationItemView){
            holder = (ViewHolder) convertView.getTag();
            holder.view.setItem(item);
        }else{
            CategoryNavigationItemView itemView = new CategoryNavigationItemView(mContext, item);
            holder = new ViewHolder();
            itemView.setTag(holder);
            holder.view = itemView;
            holder.topLine = itemView.findViewById(R.id.item_top_separator);
            convertView = itemView;
        }

        boolean isTopLineVisible = false;
        int topPadding = 0;
        // Example: groups of 2 and 3 items give segmentIndex [0, 2], so rows 0 and 2 start a
        // group. Padding and separator are set on every call because a recycled row may still
        // carry the other state.
        if (segmentIndex.contains(position)) {
            isTopLineVisible = true;
            topPadding = mContext.getResources().getDimensionPixelSize(
                    com.seldafen.R.dimen.my_content_default_top);
        }
        convertView.setPadding(convertView.getPaddingLeft(), topPadding,
                convertView.getPaddingRight(), convertView.getPaddingBottom());
        setToplineVisibility(holder.topLine, isTopLineVisible);
        return convertView;
    }

    private void setToplineVisibility(View topLine, boolean visible) {
        if (topLine != null) {
            topLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getCount() {
        return mList ==null?0:mList.size();
    }

    @Override
    public FirstPageItemInfo getItem(int position) {
        // Positions at or past the end give null instead of throwing.
        return (mList != null && position < mList.size()) ? mList.get(position) : null;
    }

    public void refreshData(List<FirstPageItemListModel> list) {
        // With no backing list nothing is recorded, and only an error is logged.
        if (mList != null) {
            mList.clear();
            segmentIndex.clear();

            for (FirstPageItemListModel segment : list) {
                // The current size is the index the group's first item will take. An empty group
                // records the same index as the next group, which marks that row once.
                segmentIndex.add(mList.size());
                mList.addAll(segment.getFirst_page_array());
            }
        }else{
            Logger.e("refreshData skip list");
        }
    }

    /**
     * refreshData alone does not notify, so this variant is for updates after the adapter is
     * attached.
     */
    public void alertData(List<FirstPageItemListModel> list) {
        refreshData(list);
        notifyDataSetChanged();
    }
}
