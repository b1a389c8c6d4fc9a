/*
 * Contract for fetching one page of inpatient bills; the outcome reaches the given listener.
 */
package com.health.patient.hospitalizationbills;

public interface HospitalizationBillInteractor {

    void getHospitalizationBill(String queryType, String card_id, String in_patient_no, String deposit_flow_no, String bill_date, int page_index, int page_size, OnHospitalizationBillListener listener);
}
