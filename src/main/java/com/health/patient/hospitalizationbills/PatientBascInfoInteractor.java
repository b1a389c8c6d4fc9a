/*
 * Contract for fetching a patient's basic inpatient information and reporting the outcome to a
 * listener.
 */
package com.health.patient.hospitalizationbills;

public interface PatientBascInfoInteractor {
    void getPatientBascInfo(String card_id, String inPatientNo, String depositFlowNo, String queryType, OnPatientBascInfoListener onPatientBascInfoListener);

}
