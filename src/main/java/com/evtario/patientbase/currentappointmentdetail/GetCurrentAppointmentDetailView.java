/*
 * Receives the raw appointment detail reply, besides the shared request-view callbacks.
 */
package com.evtario.patientbase.currentappointmentdetail;

import com.evtario.patientbase.RequestView;

public interface GetCurrentAppointmentDetailView extends RequestView {
    void getAppointmentDetailFinish(String result);
}
