/*
 * Callbacks that report a profile update's outcome as result or error text.
 */
package com.health.patient.minedetail;

public interface OnUpdateInfoFinishedListener {
	void onUpdateInfoSuccess(String result);

	void onUpdateInfoFailure(String error);
}
