/*
 * View for sending a confirm code: an error text, or the raw reply.
 */
package com.health.patient.registrationcard;

public interface RegistrationCardConfirmCodeSendView {
    void setHttpException(String error);

    void dealWithConfirmCodeResult(String result);
}
