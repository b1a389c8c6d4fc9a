/*
 * Requests the detail of one appointment by its id.
 */
package com.evtario.patientbase.appointmentdetail;

public interface GetAppointmentDetailPresenter {
    void getRegisterAppointmentDetail(String id);
}
