/*
 * Callback pair for getting a registration card, with success text or error.
 */
package com.health.patient.registrationcard;

public interface OnGetRegistrationCardListener {
    void onGetRegistrationCardSuccess(String msg);

    void onGetRegistrationCardFailure(String error);
}
