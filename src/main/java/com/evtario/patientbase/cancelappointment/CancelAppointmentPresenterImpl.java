/*
 * Sends a cancel request with the current user's token, shows progress on the view first, and
 * hands the raw reply string back to the view.
 */
package com.evtario.patientbase.cancelappointment;

import android.content.Context;

import com.evtario.patientbase.RequestViewListener;
import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;

/** Cancels an appointment by its guid. */
public class CancelAppointmentPresenterImpl implements CancelAppointmentPresenter {
    private final CancelAppointmentView mView;
    private final EvtarioHttpRequestUtil mRequest;

    public CancelAppointmentPresenterImpl(Context context, CancelAppointmentView view) {
        mView = view;
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void registerAppointmentCancel(String appointmentGuid) {
        mView.showProgress();
        // The token is read at each call, so the request uses whoever is logged in at that moment.
        mRequest.registerAppointmentCancel(appointmentGuid, AppSharedPreferencesHelper.getCurrentUserToken(), new RequestViewListener(mView) {
            @Override
            protected void onData(String result) {
                // The result is passed on unparsed; the view decides what it means.
                mView.cancelAppointmentFinish(result);
            }
        });
    }
}
