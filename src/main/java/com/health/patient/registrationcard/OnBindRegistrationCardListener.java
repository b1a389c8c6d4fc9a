/*
 * Callback pair for binding a registration card, with success text or error.
 */
package com.health.patient.registrationcard;

public interface OnBindRegistrationCardListener {
    void onBindRegistrationCardSuccess(String msg);

    void onBindRegistrationCardFailure(String error);
}
