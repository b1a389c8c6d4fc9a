/*
 * Callback pair for deleting a registration card, with success text or error.
 */
package com.health.patient.registrationcard;

public interface OnDeleteRegistrationCardListener {
    void onDeleteRegistrationCardSuccess(String msg);

    void onDeleteRegistrationCardFailure(String error);
}
