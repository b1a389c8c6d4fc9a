/*
 * Screen side of updates: progress display, the profile result, errors, and invitation code
 * outcomes.
 */
package com.health.patient.minedetail;

public interface UpdateInfoView {
	void showProgress();

	void hideProgress();

	void updateInfoFinish(String result);

	void setHttpException(String error);

	void updateInvitationCodeSuccess(String result);

	void updateInvitationCodeFailure(String error);
}
