/*
 * Shows progress, then requests the first-page data for the hospital with the current user's
 * token. The reply goes to a RequestViewListener subclass built on the same view, whose onData
 * override hands the result string to refreshSummary.
 */
package com.health.patient.summary;

import android.content.Context;

import com.evtario.patientbase.RequestViewListener;
import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;

/**
 * Loads the home page's hospital header.
 */
public class SummaryPresenterImpl implements SummaryPresenter {
    private SummaryView mView;
    private EvtarioHttpRequestUtil mRequest;

    public SummaryPresenterImpl(SummaryView view, Context context) {
        mView = view;
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getPatientFirstPage(String hospitalGuid) {
        mView.showProgress();
        // The token is read from shared preferences on each call, so a token changed after login
        // is picked up on the next load.
        mRequest.getPatientFirstPage(hospitalGuid, AppSharedPreferencesHelper.getCurrentUserToken(), new RequestViewListener(mView) {
            @Override
            protected void onData(String result) {
                mView.refreshSummary(result);
            }
        });
    }
}
