/*
 * Callback pair for setting the default registration card, with success text or error.
 */
package com.health.patient.registrationcard.setdefault;

public interface OnSetDefaultRegistrationCardListener {
    void onSetDefaultRegistrationCardSuccess(String msg);

    void onSetDefaultRegistrationCardFailure(String error);
}
