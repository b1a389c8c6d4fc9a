/*
 * Connects an authority view to AuthorityInteractorImpl. retrieveAuthorityCode shows the progress
 * indicator and passes this presenter as the listener. The callbacks below then report the outcome
 * to the view and hide the progress.
 */
package com.evtario.mvp.authority;

import android.content.Context;

public class AuthorityPresenterImpl implements AuthorityPresenter, OnAuthorityFinishedListener {
    private AuthorityView authorityView;
    private AuthorityInteractor authorityInteractor;

    public AuthorityPresenterImpl(AuthorityView authorityView, Context context) {
        this.authorityView = authorityView;
        authorityInteractor = new AuthorityInteractorImpl(context);
    }

    @Override
    public void retrieveAuthorityCode(String username, String operationType, String roleType) {
			authorityView.showAuthProgress();
			authorityInteractor.authorise(username, operationType, roleType, this);
	}

    /**
     * A rejected username reaches the view as a username error rather than as an HTTP exception.
     */
    @Override
    public void onUsernameError() {
        authorityView.setUsernameError();
        authorityView.hideAuthProgress();
    }

    @Override
    public void onSuccess(String result) {
        authorityView.hideAuthProgress();
        authorityView.setAuthorized(result);
    }

    @Override
    public void onFailure(String error) {
        authorityView.setHttpException(error);
        authorityView.hideAuthProgress();
    }
}
