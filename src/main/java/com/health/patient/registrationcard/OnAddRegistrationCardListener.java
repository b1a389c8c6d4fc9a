/*
 * Callback pair for adding a registration card, with success text or error.
 */
package com.health.patient.registrationcard;

public interface OnAddRegistrationCardListener {
    void onAddRegistrationCardSuccess(String msg);

    void onAddRegistrationCardFailure(String error);
}
