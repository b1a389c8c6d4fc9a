/*
 * Declares one call that cancels an appointment given its guid.
 */
package com.evtario.patientbase.cancelappointment;

public interface CancelAppointmentPresenter {
    void registerAppointmentCancel(String appointmentGuid);
}
