/*
 * Shows progress, then sends the detail request with the current user token. RequestViewListener
 * ends the progress and chooses between data and error.
 */
package com.evtario.patientbase.appointmentdetail;

import android.content.Context;

import com.evtario.patientbase.RequestViewListener;
import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;

/** Loads a scheduled appointment's detail by its id. */
public class GetAppointmentDetailPresenterImpl implements GetAppointmentDetailPresenter {
    private final GetAppointmentDetailView mView;
    private final EvtarioHttpRequestUtil mRequest;

    public GetAppointmentDetailPresenterImpl(Context context, GetAppointmentDetailView view) {
        mView = view;
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getRegisterAppointmentDetail(String id) {
        mView.showProgress();
        mRequest.getRegisterAppointmentDetail(id, null, AppSharedPreferencesHelper.getCurrentUserToken(), new RequestViewListener(mView) {
            @Override
            protected void onData(String result) {
                // Reached only for a reply with code 0; the view gets the raw reply string.
                mView.getAppointmentDetailFinish(result);
            }
        });
    }
}
