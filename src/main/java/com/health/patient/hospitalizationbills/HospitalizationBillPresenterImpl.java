/*
 * Mediates between a hospitalization-bill view and the interactor that fetches the bill. A request
 * can show the view's progress indicator first, then hands the interactor this object as its
 * callback. Whichever callback fires, success or failure, hides the progress and passes the string
 * unchanged to the matching view method.
 */
package com.health.patient.hospitalizationbills;

import android.content.Context;

public class HospitalizationBillPresenterImpl implements HospitalizationBillPresenter, OnHospitalizationBillListener {

    private HospitalizationBillView mHospitalizationBillView;
    private HospitalizationBillInteractor mHospitalizationBillInteractor;

    public HospitalizationBillPresenterImpl(HospitalizationBillView hospitalizationBillView, Context context) {
        this.mHospitalizationBillView = hospitalizationBillView;
        mHospitalizationBillInteractor = new HospitalizationBillInteractorImpl(context);
    }

    @Override
    public void onGetHospitalizationBillSuccess(String result) {
        mHospitalizationBillView.hideProgress();
        mHospitalizationBillView.refreshHospitalizationBillSuccess(result);
    }

    @Override
    public void onGetHospitalizationBillFailure(String msg) {
        mHospitalizationBillView.hideProgress();
        mHospitalizationBillView.refreshHospitalizationBillFailure(msg);
    }

    @Override
    public void getHospitalizationBill(String queryType, String card_id, String in_patient_no, String deposit_flow_no, String bill_date, int pageIndex, int pageSize, boolean isShowProgress) {
        if(isShowProgress) {
            mHospitalizationBillView.showProgress();
        }
        // Passing this as the listener routes the reply back to the two callbacks above.
        // hideProgress is called there even when isShowProgress was false and no progress was
        // shown.
        mHospitalizationBillInteractor.getHospitalizationBill(queryType, card_id,  in_patient_no,  deposit_flow_no, bill_date, pageIndex, pageSize, this);
    }
}
