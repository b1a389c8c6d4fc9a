/*
 * Callbacks the register presenter drives: progress, one error per empty field, raw reply,
 * protocol url.
 */
package com.health.patient.register;

public interface RegisterView {
    void showProgress();

    void hideProgress();

    void setUsernameError();

    void setPasswordError();

    void setAccountTypeError();

    void setAuthorityCodeError();

    void setRegisterResult(String result);

    void setHttpException(String error);

    void showRegisterProtocol(String url);
}
