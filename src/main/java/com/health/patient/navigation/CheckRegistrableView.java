/*
 * A view that also receives the raw registrable-check reply.
 */
package com.health.patient.navigation;

import com.evtario.patientbase.RequestView;

public interface CheckRegistrableView extends RequestView {
    void dealWithCheckRegistrableResult(String result);
}
