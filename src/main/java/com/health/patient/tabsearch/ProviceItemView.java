/*
 * Shows one area record's name in a row view. The constructor or onFinishInflate inflates the row
 * layout and caches its name TextView, and setProvinces swaps the record and redraws it. setUI
 * writes only when a record is set, so a view built without one keeps the layout's default text.
 */
package com.health.patient.tabsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvilia.first.R;
import com.evtario.patientbase.bean.AreaInfo;
import com.seldafen.app.SNSItemView;

public class ProviceItemView extends SNSItemView {
    private AreaInfo mInfo;
    private TextView province_name;

    public ProviceItemView(Context context)
    {
        super(context);
        init();
    }

    public ProviceItemView(Context context, AreaInfo provinceInfo)
    {
        super(context);
        mInfo = provinceInfo;
        init();
    }

    public void setProvinces(AreaInfo provinceInfo)
    {
        mInfo = provinceInfo;
        setUI();
    }

    public AreaInfo getProvince()
    {
        return mInfo;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        init();
    }

    private void init()
    {
        // Clearing the children first means a repeated init call replaces the inflated row instead
        // of stacking a second one.
        removeAllViews();
        final View convertView =  LayoutInflater.from(mContext)
                .inflate(R.layout.activity_province_item, null);
        addView(convertView);

        province_name = (TextView) convertView.findViewById(R.id.province_name);

        setUI();
    }

    public void setUI()
    {
        if(mInfo != null){
            province_name.setText(mInfo.getName());
        }
    }
}
