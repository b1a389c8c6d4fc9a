/*
 * Asks for a confirm code for a mobile number, for the given operation.
 */
package com.health.patient.registrationcard;

public interface RetrieveConfirmCodePresenter {
    void doRetrieveConfirmCode(String mobile, String operation);
}
