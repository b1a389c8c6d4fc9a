/*
 * Shows progress on the view, sends the check with the current user token, and passes the reply
 * text unchanged to the view.
 */
package com.health.patient.navigation;

import android.content.Context;

import com.evtario.patientbase.RequestViewListener;
import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;

/** Asks the server whether same-day registration is open now. */
public class CheckRegistrablePresenterImpl implements CheckRegistrablePresenter {
    private final CheckRegistrableView mView;
    /**
     * Built once per presenter from the given context and reused for every check.
     */
    private final EvtarioHttpRequestUtil mRequest;

    public CheckRegistrablePresenterImpl(Context context, CheckRegistrableView view) {
        mView = view;
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void checkRegistrable() {
        mView.showProgress();
        mRequest.checkRegistrable(AppSharedPreferencesHelper.getCurrentUserToken(), new RequestViewListener(mView) {
            @Override
            protected void onData(String result) {
                // The raw reply is passed on, and the view is left to interpret it.
                mView.dealWithCheckRegistrableResult(result);
            }
        });
    }
}
