/*
 * Sends profile or referral updates and reports each outcome to the listener passed with that
 * call.
 */
package com.health.patient.minedetail;

public interface UpdateInfoInteractor {
	void updateUser(String operation_type, String name, String id_card, String avatar,
			String birthdate, String gender, OnUpdateInfoFinishedListener listener);

	void updateReferral(String patient_guid, String referral,
			OnUpdateInvitationCodeListener listener);
}
