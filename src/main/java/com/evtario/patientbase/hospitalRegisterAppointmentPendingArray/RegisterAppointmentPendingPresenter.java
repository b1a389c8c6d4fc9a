/*
 * Contract for fetching the current user's pending appointments, optionally with a loading view.
 */
package com.evtario.patientbase.hospitalRegisterAppointmentPendingArray;

public interface RegisterAppointmentPendingPresenter {
    void hospitalRegisterAppointmentPendingArray(boolean showProgress);
}
