/*
 * Screen side of the pending-appointment request: it receives the server's reply as text.
 */
package com.evtario.patientbase.hospitalRegisterAppointmentPendingArray;

import com.evtario.patientbase.RequestView;

public interface RegisterAppointmentPendingView extends RequestView {
    void getAppointmentEnd(String result);
}
