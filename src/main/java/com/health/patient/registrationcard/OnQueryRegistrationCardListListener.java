/*
 * Callback pair for querying the registration card list, with success text or error.
 */
package com.health.patient.registrationcard;

public interface OnQueryRegistrationCardListListener {
    void onQueryRegistrationCardSuccess(String msg);

    void onQueryRegistrationCardFailure(String error);
}
