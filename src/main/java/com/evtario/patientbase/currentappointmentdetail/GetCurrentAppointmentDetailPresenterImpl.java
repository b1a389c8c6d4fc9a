/*
 * Requests one appointment's detail by id and type with the current user's token, shows progress
 * first, and passes the raw reply to the view.
 */
package com.evtario.patientbase.currentappointmentdetail;

import android.content.Context;

import com.evtario.patientbase.RequestViewListener;
import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;

/** Loads a same-day appointment's detail by its id and type. */
public class GetCurrentAppointmentDetailPresenterImpl implements GetCurrentAppointmentDetailPresenter {
    private final GetCurrentAppointmentDetailView mView;
    private final EvtarioHttpRequestUtil mRequest;

    public GetCurrentAppointmentDetailPresenterImpl(Context context, GetCurrentAppointmentDetailView view) {
        mView = view;
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getRegisterAppointmentDetail(String id, String type) {
        mView.showProgress();
        // The id and type go to the request unchanged; the token is fetched at each call, so a
        // change of login applies to the next request.
        mRequest.getRegisterAppointmentDetail(id, type, AppSharedPreferencesHelper.getCurrentUserToken(), new RequestViewListener(mView) {
            @Override
            protected void onData(String result) {
                mView.getAppointmentDetailFinish(result);
            }
        });
    }
}
