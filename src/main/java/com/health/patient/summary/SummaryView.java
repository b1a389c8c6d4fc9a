/*
 * Home summary view: RequestView callbacks, plus a refresh with the raw reply.
 */
package com.health.patient.summary;

import com.evtario.patientbase.RequestView;

public interface SummaryView extends RequestView {
    void refreshSummary(String result);
}
