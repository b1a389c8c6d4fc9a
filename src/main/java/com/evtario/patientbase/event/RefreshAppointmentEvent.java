package com.evtario.patientbase.event;

import com.evtario.patientbase.bean.Appointment;

/** Posted when an appointment changed (cancelled), so the lists holding it can update. */
public class RefreshAppointmentEvent {
    public Appointment mAppointment;

    public RefreshAppointmentEvent(Appointment appointment) {
        mAppointment = appointment;
    }
}
