/*
 * Declares one call that loads an appointment's detail by id and type.
 */
package com.evtario.patientbase.currentappointmentdetail;

public interface GetCurrentAppointmentDetailPresenter {
    void getRegisterAppointmentDetail(String id, String type);
}
