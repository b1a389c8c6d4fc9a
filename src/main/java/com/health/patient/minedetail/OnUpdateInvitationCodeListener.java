/*
 * Callbacks that report an invitation code update's outcome as result or error text.
 */
package com.health.patient.minedetail;

public interface OnUpdateInvitationCodeListener {
	void onUpdateInvitationCodeSuccess(String result);

	void onUpdateInvitationCodeFailure(String error);
}
