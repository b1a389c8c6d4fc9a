/*
 * Sits between an UpdateInfoView and UpdateInfoInteractorImpl. Each request first shows the view's
 * progress, then passes this presenter to the interactor as its listener. Every success or failure
 * callback hides progress before forwarding the result or error to the matching view method.
 */
package com.health.patient.minedetail;

import android.content.Context;

public class UpdateInfoPresenterImpl implements UpdateInfoPresenter,
		OnUpdateInfoFinishedListener,OnUpdateInvitationCodeListener {

	private UpdateInfoView updateView;
	private UpdateInfoInteractor updateInteractor;

	/**
	 * The interactor is created here from the context, so each presenter has its own.
	 */
	public UpdateInfoPresenterImpl(UpdateInfoView loginView, Context context) {
		updateView = loginView;
		updateInteractor = new UpdateInfoInteractorImpl(context);
	}

	@Override
	public void onUpdateInfoSuccess(String result) {
		// Progress is hidden before updateInfoFinish, which may close the activity.
		updateView.hideProgress();
		updateView.updateInfoFinish(result);
	}

	@Override
	public void onUpdateInfoFailure(String error) {
		updateView.hideProgress();
		updateView.setHttpException(error);
	}


	@Override
	public void updateUser(String operation_type, String name, String id_card,
			String avatar, String birthdate, String gender) {
		updateView.showProgress();
		updateInteractor.updateUser(operation_type, name, id_card, avatar, birthdate, gender, this);
	}

	@Override
	public void updateReferral(String patient_guid, String referral) {
		updateView.showProgress();
		updateInteractor.updateReferral(patient_guid, referral, this);
	}


	@Override
	public void onUpdateInvitationCodeSuccess(String result) {
		updateView.hideProgress();
		updateView.updateInvitationCodeSuccess(result);
	}

	@Override
	public void onUpdateInvitationCodeFailure(String error) {
		updateView.hideProgress();
		updateView.updateInvitationCodeFailure(error);
	}
	
}
