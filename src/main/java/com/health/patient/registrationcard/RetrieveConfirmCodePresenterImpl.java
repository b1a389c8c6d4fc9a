/*
 * Delegates the request to the registration-card interactor and passes itself as the
 * OnSendConfirmCodeListener. The interactor's success or failure text is forwarded unchanged to
 * the view. No progress is shown or hidden here.
 */
package com.health.patient.registrationcard;

import android.content.Context;

import com.health.patient.registrationcard.newversion.RegistrationCardInteractorImpl;

/**
 * Asks the server to send an SMS code to a mobile and hands the reply to the view.
 */
public class RetrieveConfirmCodePresenterImpl implements RetrieveConfirmCodePresenter, OnSendConfirmCodeListener {

    private RegistrationCardConfirmCodeSendView mView;
    private RegistrationCardInteractor mInteractor;

    public RetrieveConfirmCodePresenterImpl(RegistrationCardConfirmCodeSendView view, Context context) {
        this.mView = view;
        // The interactor comes from the newversion package but is held through the
        // RegistrationCardInteractor interface.
        this.mInteractor = new RegistrationCardInteractorImpl(context);
    }

    @Override
    public void doRetrieveConfirmCode(String mobile, String operation) {
        // The mobile and operation strings pass through as given, with no validation here.
        mInteractor.doRetrieveConfirmCode(mobile, operation, this);
    }

    @Override
    public void onSendConfirmCodeSuccess(String msg) {
        mView.dealWithConfirmCodeResult(msg);
    }

    @Override
    public void onSendConfirmCodeFailure(String error) {
        mView.setHttpException(error);
    }
}
