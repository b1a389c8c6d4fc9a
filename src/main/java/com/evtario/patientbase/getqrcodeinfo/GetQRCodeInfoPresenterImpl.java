/*
 * Drives a QR code lookup for a view. A request shows progress, then hands the code to the
 * interactor with this presenter as its listener. Either outcome hides progress first, then passes
 * the result string or the error text to the view. Because showProgress comes before the request,
 * each callback has a shown progress state to clear.
 */
package com.evtario.patientbase.getqrcodeinfo;

import android.content.Context;

public class GetQRCodeInfoPresenterImpl implements GetQRCodeInfoPresenter, OnGetQRCodeInfoFinishedListener {

    private GetQRCodeInfoView qrCodeInfoView;
    private GetQRCodeInfoInteractor qrCodeInfoInteractor;

    public GetQRCodeInfoPresenterImpl(GetQRCodeInfoView view, Context context) {
        this.qrCodeInfoView = view;
        qrCodeInfoInteractor = new GetQRCodeInfoInteractorImpl(context);
    }

    @Override
    public void onGetQRCodeInfoSuccess(String result) {
        qrCodeInfoView.hideProgress();
        qrCodeInfoView.getQRCodeInfoFinish(result);
    }

    @Override
    public void onGetQRCodeInfoFailure(String error) {
        qrCodeInfoView.hideProgress();
        qrCodeInfoView.setHttpException(error);
    }

    @Override
    public void getQRCodeInfo(String qrCodeInfo) {
        qrCodeInfoView.showProgress();
        qrCodeInfoInteractor.getQRCodeInfo(qrCodeInfo, GetQRCodeInfoPresenterImpl.this);
    }
}
