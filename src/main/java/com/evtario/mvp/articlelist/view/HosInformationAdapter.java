/*
 * Shows each HosNews as a two-line platform row, with the title on the first line and the brief on
 * the second; alertData replaces the whole contents.
 */
package com.evtario.mvp.articlelist.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtario.patientbase.bean.HosNews;
import com.seldafen.app.MyBaseAdapter;

import java.util.ArrayList;

/**
 * Rows of an article list: title and brief.
 */
public class HosInformationAdapter extends MyBaseAdapter<HosNews> {

    public HosInformationAdapter(Context context) {
        super(context);
    }

    public void alertData(ArrayList<HosNews> list) {
        // Clears and then adds all, so afterwards the list holds exactly the given items; a null
        // list throws after the old items are already gone.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is given; recycled rows are simply refilled
            // below.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        HosNews news = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(news.getTitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(news.getBrief());
        return convertView;
    }
}
