/*
 * Receives the raw cancel reply, on top of the shared request-view callbacks.
 */
package com.evtario.patientbase.cancelappointment;

import com.evtario.patientbase.RequestView;

public interface CancelAppointmentView extends RequestView {
    void cancelAppointmentFinish(String result);
}
