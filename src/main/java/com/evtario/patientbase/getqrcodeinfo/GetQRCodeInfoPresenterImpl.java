package com.evtario.patientbase.getqrcodeinfo;

import android.content.Context;

/**
 * Shows progress before each request and hides it on both success and failure. Every getQRCodeInfo
 * call is therefore matched by exactly one hideProgress once a reply arrives.
 */
public class GetQRCodeInfoPresenterImpl implements GetQRCodeInfoPresenter, OnGetQRCodeInfoFinishedListener {

    private GetQRCodeInfoView paymentView;
    private GetQRCodeInfoInteractor paymentInteractor;

    public GetQRCodeInfoPresenterImpl(GetQRCodeInfoView doctorView, Context context) {
        this.paymentView = doctorView;
        paymentInteractor = new GetQRCodeInfoInteractorImpl(context);
    }

    @Override
    public void onGetQRCodeInfoSuccess(String result) {
        paymentView.hideProgress();
        paymentView.getQRCodeInfoFinish(result);
    }

    @Override
    public void onGetQRCodeInfoFailure(String error) {
        paymentView.hideProgress();
        paymentView.setHttpException(error);
    }

    @Override
    public void getQRCodeInfo(String qrCodeInfo) {
        paymentView.showProgress();
        paymentInteractor.getQRCodeInfo(qrCodeInfo, GetQRCodeInfoPresenterImpl.this);
    }
}
