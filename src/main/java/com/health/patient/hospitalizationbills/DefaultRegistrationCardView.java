/*
 * Receives progress changes and the raw default-card reply or failure message.
 */
package com.health.patient.hospitalizationbills;

public interface DefaultRegistrationCardView {
    void showProgress();

    void hideProgress();

    void refreshDefaultRegistrationCardSuccess(String result);

    void refreshDefaultRegistrationCardFailure(String error);
}
