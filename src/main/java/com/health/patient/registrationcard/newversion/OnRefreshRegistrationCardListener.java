/*
 * Callback pair for refreshing a registration card, with success text or error.
 */
package com.health.patient.registrationcard.newversion;

public interface OnRefreshRegistrationCardListener {
    void onRefreshRegistrationCardSuccess(String msg);

    void onRefreshRegistrationCardFailure(String error);
}
