/*
 * Contract for requesting one page of bills, with an optional loading indicator.
 */
package com.health.patient.hospitalizationbills;

public interface HospitalizationBillPresenter {

    void getHospitalizationBill(String queryType, String card_id, String in_patient_no, String deposit_flow_no, String bill_date, int page_number, int page_size, boolean showProgress);
}
