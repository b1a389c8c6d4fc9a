/*
 * Requests the current user's default visiting card and reports to a DefaultRegistrationCardView.
 * On both success and failure the loading view is hidden before the view's refresh callback runs.
 * A view that starts a follow-up request from the callback therefore has to show progress again,
 * as MyBillActivity does.
 */
package com.health.patient.hospitalizationbills;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldafen.http.HttpRequestListener;
import com.seldavio.http.EvtarioHttpRequestUtil;

/**
 * Loads the user's default visiting card; the reply's "data" is the card, or empty when there is
 * none.
 */
public class DefaultRegistrationCardImpl implements DefaultRegistrationCardPresenter {
    private EvtarioHttpRequestUtil mRequest;
    private DefaultRegistrationCardView mView;

    public DefaultRegistrationCardImpl(Context context, DefaultRegistrationCardView view) {
        this.mView = view;
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getDefaultRegistrationCard() {
        mView.showProgress();
        mRequest.getDefaultRegistrationCard(AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String msg) {
                mView.hideProgress();
                mView.refreshDefaultRegistrationCardSuccess(msg);
            }

            @Override
            public boolean onFailure(int errorNo, String strMsg) {
                mView.hideProgress();
                mView.refreshDefaultRegistrationCardFailure(strMsg);
                // The failure message has already gone to the view's
                // refreshDefaultRegistrationCardFailure at this point.
                return true;
            }
        });
    }
}
