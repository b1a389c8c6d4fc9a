/*
 * Screen side of the introduction request, receiving the raw reply.
 */
package com.health.patient.hosintroduction;

import com.evtario.patientbase.RequestView;

public interface HosIntroductionView extends RequestView {
    void refreshIntroduction(String result);
}
