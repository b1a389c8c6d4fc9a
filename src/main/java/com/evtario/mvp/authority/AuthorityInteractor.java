/*
 * Starts an authority code request and reports to the listener.
 */
package com.evtario.mvp.authority;

public interface AuthorityInteractor {
    void authorise(String username, String operationType, String roleType,
            OnAuthorityFinishedListener listener);
}
