package com.health.patient.hospitalizationbills;

/**
 * Screen side of the inpatient basic info request; results arrive as the raw reply text.
 */
public interface PatientBascInfoView {
    void showProgress();

    void hideProgress();

    void refreshPatientBascInfoSuccess(String result);

    void refreshPatientBascInfoFailure(String error);
}
