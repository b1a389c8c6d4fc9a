/*
 * Inflates a row with three text fields and fills them from one appointment, keeping that
 * appointment so the row can hand it back later.
 */
package com.health.patient.myappointment;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.evtario.patientbase.bean.Appointment;
import com.evtario.patientbase.util.BasePatientUtil;
import com.norvilia.first.R;
import com.seldafen.app.SNSItemView;

/** One appointment row: time, doctor and department, status. */
public class AppointmentItemView extends SNSItemView {
    /**
     * The appointment shown last; it is replaced each time the row is reused.
     */
    private Appointment mAppointment;
    private final TextView mTime, mDoctor, mStatus;

    public AppointmentItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.appointment_item, this, true);
        mTime = (TextView) findViewById(R.id.appointment_item_time);
        mDoctor = (TextView) findViewById(R.id.appointment_item_doctor);
        mStatus = (TextView) findViewById(R.id.appointment_item_status);
    }

    public void setAppointment(Appointment appointment, boolean isFinished) {
        mAppointment = appointment;
        mTime.setText(appointment.getTime());
        // Doctor and department share one field, joined by a single space.
        mDoctor.setText(appointment.getDoctor_name() + " " + appointment.getDepartment_name());
        // The status text depends on both the appointment status and the finished flag passed in
        // by the adapter.
        mStatus.setText(BasePatientUtil.getScheduleStatus(appointment.getStatus(), isFinished));
    }

    public Appointment getAppointment() {
        return mAppointment;
    }
}
