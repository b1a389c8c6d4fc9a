/*
 * Starts a basic inpatient information request for the given identifiers.
 */
package com.health.patient.hospitalizationbills;

public interface PatientBascInfoPresenter {
    void getPatientBascInfo(String card_id, String inPatientNo, String depositFlowNo, String queryType);
}
