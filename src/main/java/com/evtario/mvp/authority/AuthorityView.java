/*
 * Screen side of the authority code request: progress, username error, result, error text.
 */
package com.evtario.mvp.authority;

public interface AuthorityView {
    void showAuthProgress();

    void hideAuthProgress();

    void setUsernameError();

    void setAuthorized(String result);

    void setHttpException(String error);
}
