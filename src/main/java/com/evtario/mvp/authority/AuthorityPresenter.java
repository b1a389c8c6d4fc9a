/*
 * Asks for an authority code for a username, operation and role.
 */
package com.evtario.mvp.authority;

public interface AuthorityPresenter {
    void retrieveAuthorityCode(String username, String operationType, String roleType);
}
