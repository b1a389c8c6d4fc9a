/*
 * Callback pair for sending a confirm code, with success text or error.
 */
package com.health.patient.registrationcard;

public interface OnSendConfirmCodeListener {
    void onSendConfirmCodeSuccess(String msg);

    void onSendConfirmCodeFailure(String error);
}
