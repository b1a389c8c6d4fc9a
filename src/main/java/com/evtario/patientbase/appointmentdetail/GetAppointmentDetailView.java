/*
 * Adds the success callback that receives the raw detail reply.
 */
package com.evtario.patientbase.appointmentdetail;

import com.evtario.patientbase.RequestView;

public interface GetAppointmentDetailView extends RequestView {
    void getAppointmentDetailFinish(String result);
}
