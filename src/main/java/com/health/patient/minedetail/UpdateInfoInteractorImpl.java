/*
 * Sends profile and referral updates through EvtarioHttpRequestUtil and adds the current user
 * token from AppSharedPreferencesHelper to each request. Each HttpRequestListener callback is
 * forwarded to the caller's listener, which is how UpdateInfoPresenterImpl learns the outcome.
 */
package com.health.patient.minedetail;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class UpdateInfoInteractorImpl implements UpdateInfoInteractor {

	private EvtarioHttpRequestUtil mRequest;
	/**
	 * One request helper per interactor, built from the given context.
	 */
	public UpdateInfoInteractorImpl(Context context) {
		mRequest = new EvtarioHttpRequestUtil(context);
	}
	
	@Override
	public void updateUser(String operation_type, String name, String id_card,
			String avatar, String birthdate, String gender,
			final OnUpdateInfoFinishedListener listener) {
		mRequest.doUpdateProfile(operation_type, name, id_card, avatar, birthdate, gender, "", AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
			
			@Override
			public void onSuccess(String data) {
				listener.onUpdateInfoSuccess(data);
			}
			
			@Override
			public boolean onFailure(int error, String msg) {
				// Only the message reaches the listener; the numeric error code is dropped.
				listener.onUpdateInfoFailure(msg);
				return true;
			}
		});
	}

	@Override
	public void updateReferral(String patient_guid, String referral, final OnUpdateInvitationCodeListener listener) {
		mRequest.updateReferral(patient_guid, referral, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
			@Override
			public void onSuccess(String data) {
				listener.onUpdateInvitationCodeSuccess(data);
			}

			@Override
			public boolean onFailure(int error, String msg) {
				listener.onUpdateInvitationCodeFailure(msg);
				return true;
			}
		});
	}
}
