/*
 * Outcome of an authority request: empty username, raw reply or error text.
 */
package com.evtario.mvp.authority;

public interface OnAuthorityFinishedListener {
    void onUsernameError();

    void onSuccess(String result);

    void onFailure(String error);
}
