package com.health.patient.hospitalizationbills;

/**
 * Screen side of a bill page request; results arrive as the raw reply text.
 */
public interface HospitalizationBillView {
    void showProgress();

    void hideProgress();

    void refreshHospitalizationBillSuccess(String result);

    void refreshHospitalizationBillFailure(String msg);
}
