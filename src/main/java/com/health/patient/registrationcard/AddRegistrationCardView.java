/*
 * View for adding a registration card: progress, error text, and the raw add reply.
 */
package com.health.patient.registrationcard;

public interface AddRegistrationCardView {
    void showProgress();

    void hideProgress();

    void setHttpException(String error);

    void dealWithAddResult(String result);
}
