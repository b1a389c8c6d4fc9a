/*
 * Turns a list of appointments into rows, reusing an offered row view when it is an appointment
 * row and filling it with the item and the finished flag.
 */
package com.health.patient.myappointment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.evtario.patientbase.bean.Appointment;
import com.seldafen.app.MyBaseAdapter;

import java.util.ArrayList;

/** Rows of appointments; isFinished picks the status text of a confirmed appointment. */
public class AppointmentAdapter extends MyBaseAdapter<Appointment> {
    private final boolean mIsFinished;

    public AppointmentAdapter(Activity activity, boolean isFinished) {
        super(activity);
        mIsFinished = isFinished;
    }

    public void alertData(ArrayList<Appointment> list) {
        // Copies the list, so later changes to the caller's list do not alter the rows until
        // alertData is called again.
        mList = new ArrayList<Appointment>(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppointmentItemView view = convertView instanceof AppointmentItemView
                ? (AppointmentItemView) convertView : new AppointmentItemView(mContext);
        view.setAppointment(getItem(position), mIsFinished);
        return view;
    }
}
