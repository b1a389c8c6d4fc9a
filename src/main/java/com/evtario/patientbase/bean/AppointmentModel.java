/*
 * Carries the appointment list of a pending-appointment reply; the setter stores the given list
 * and the getter returns that same reference, with no copy.
 */
package com.evtario.patientbase.bean;

import java.util.ArrayList;

/** The "data" of the pending-appointment list reply. */
public class AppointmentModel {
    private ArrayList<Appointment> appointment_array;

    public ArrayList<Appointment> getAppointment_array() { return appointment_array; }
    public void setAppointment_array(ArrayList<Appointment> appointment_array) { this.appointment_array = appointment_array; }
}
