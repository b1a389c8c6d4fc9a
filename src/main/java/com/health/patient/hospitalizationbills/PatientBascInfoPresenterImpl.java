/*
 * Connects a basic-info view to its interactor. Every request shows the view's progress. The
 * interactor then calls back into this object, which hides the progress and forwards the JSON
 * result or the error message to the view.
 */
package com.health.patient.hospitalizationbills;

import android.content.Context;

public class PatientBascInfoPresenterImpl implements PatientBascInfoPresenter, OnPatientBascInfoListener {
    private PatientBascInfoInteractor mPatientBascInfoInteractor;
    private PatientBascInfoView mPatientBascInfoView;

    public PatientBascInfoPresenterImpl(Context context, PatientBascInfoView patientBascInfoView) {
        this.mPatientBascInfoView = patientBascInfoView;
        mPatientBascInfoInteractor = new PatientBascInfoInteractorImpl(context);
    }

    @Override
    public void getPatientBascInfo(String card_id, String inPatientNo, String depositFlowNo, String queryType) {
        mPatientBascInfoView.showProgress();
        // this is the listener, so each of the callbacks below closes the progress opened just
        // before.
        mPatientBascInfoInteractor.getPatientBascInfo(card_id, inPatientNo, depositFlowNo, queryType,this);
    }

    @Override
    public void onGetPatientBascInfoSuccess(String result) {
        mPatientBascInfoView.hideProgress();
        mPatientBascInfoView.refreshPatientBascInfoSuccess(result);
    }

    @Override
    public void onGetPatientBascInfoFailure(String msg) {
        mPatientBascInfoView.hideProgress();
        mPatientBascInfoView.refreshPatientBascInfoFailure(msg);
    }
}
