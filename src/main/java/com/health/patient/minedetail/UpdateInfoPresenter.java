/*
 * Starts profile or referral updates; these calls take no listener parameter.
 */
package com.health.patient.minedetail;

public interface UpdateInfoPresenter {
	void updateUser(String operation_type, String name, String id_card, String avatar,
			String birthdate, String gender);

	void updateReferral(String patient_guid, String referral);
}
