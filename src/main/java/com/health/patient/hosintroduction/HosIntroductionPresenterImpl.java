/*
 * Loads a hospital's introduction for a HosIntroductionView. The constructor takes the view and a
 * context used for requests. getHosIntroduction shows progress and queries the server by hospital
 * guid. The raw reply goes to the view's refreshIntroduction.
 */
package com.health.patient.hosintroduction;

import android.content.Context;

import com.evtario.patientbase.RequestViewListener;
import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;

/**
 * Loads a hospital's introduction.
 */
public class HosIntroductionPresenterImpl implements HosIntroductionPresenter {
    private HosIntroductionView mView;
    private EvtarioHttpRequestUtil mRequest;

    public HosIntroductionPresenterImpl(HosIntroductionView view, Context context) {
        mView = view;
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getHosIntroduction(String hospitalGuid) {
        mView.showProgress();
        // RequestViewListener receives the view itself, while onData passes the reply text through
        // unparsed.
        mRequest.getHosIntroduction(hospitalGuid, AppSharedPreferencesHelper.getCurrentUserToken(), new RequestViewListener(mView) {
            @Override
            protected void onData(String result) {
                mView.refreshIntroduction(result);
            }
        });
    }
}
