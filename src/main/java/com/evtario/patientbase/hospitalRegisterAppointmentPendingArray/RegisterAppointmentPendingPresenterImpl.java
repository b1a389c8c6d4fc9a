/*
 * Presenter that asks the server for the logged-in user's pending appointments and hands the raw
 * reply text to the view. The request helper is built once per presenter from the given activity.
 */
package com.evtario.patientbase.hospitalRegisterAppointmentPendingArray;

import android.app.Activity;

import com.evtario.patientbase.RequestViewListener;
import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;

/**
 * Loads the user's pending appointments. The loading view shows only when asked; hideProgress
 * comes with every reply.
 */
public class RegisterAppointmentPendingPresenterImpl implements RegisterAppointmentPendingPresenter {
    private final RegisterAppointmentPendingView mView;
    private final EvtarioHttpRequestUtil mRequest;

    public RegisterAppointmentPendingPresenterImpl(RegisterAppointmentPendingView view, Activity activity) {
        mView = view;
        mRequest = new EvtarioHttpRequestUtil(activity);
    }

    @Override
    public void hospitalRegisterAppointmentPendingArray(boolean showProgress) {
        if (showProgress) {
            mView.showProgress();
        }
        // The token is read at call time, so each request uses whichever account is logged in
        // then.
        mRequest.hospitalRegisterAppointmentPendingArray(AppSharedPreferencesHelper.getCurrentUserToken(), new RequestViewListener(mView) {
            @Override
            protected void onData(String result) {
                // The reply is passed on unparsed; the view decides how to read it.
                mView.getAppointmentEnd(result);
            }
        });
    }
}
