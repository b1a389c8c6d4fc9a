/*
 * Two register-screen actions: validate and send a sign-up, and fetch the register protocol.
 */
package com.health.patient.register;

public interface RegisterPresenter {
    void registerCredentials(String username, String password, String authorityCode,
            String roleType, String referral);

    void fetchRegisterProtocol(String roleType);
}
