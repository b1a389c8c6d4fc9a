/*
 * Adapter showing one HospitalizationBillItemView per BillArray charge.
 */
package com.health.patient.hospitalizationbills;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evtario.patientbase.bean.BillArray;
import com.seldafen.app.MyBaseAdapter;

import java.util.ArrayList;

/**
 * Rows of the bill list, one HospitalizationBillItemView per charge.
 */
public class HospitalizationBillAdapter extends MyBaseAdapter<BillArray> {

    public HospitalizationBillAdapter(Context context) {
        super(context);
    }

    /**
     * The given list replaces the current one as the same reference, not a copy, and the rows are
     * redrawn.
     */
    public void alertData(ArrayList<BillArray> bills) {
        mList = bills;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is an item view; otherwise a new item view is
        // built for the charge.
        if (convertView instanceof HospitalizationBillItemView) {
            ((HospitalizationBillItemView) convertView).setBill(getItem(position));
            return convertView;
        }
        return new HospitalizationBillItemView(mContext, getItem(position));
    }
}
