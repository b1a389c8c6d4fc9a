/*
 * Relays an add-registration-card request from its view to a RegistrationCardInteractorImpl built
 * from the given context. It passes itself as the result listener. On success it hides progress
 * and hands the raw response to dealWithAddResult. On failure it hides progress and shows the
 * error through setHttpException. It never shows progress itself, only hides it when a result
 * arrives.
 */
package com.health.patient.registrationcard.newversion;

import android.content.Context;

import com.health.patient.registrationcard.AddRegistrationCardPresenter;
import com.health.patient.registrationcard.AddRegistrationCardView;
import com.health.patient.registrationcard.OnAddRegistrationCardListener;
import com.health.patient.registrationcard.RegistrationCardInteractor;

public class AddRegistrationCardPresenterImpl implements AddRegistrationCardPresenter, OnAddRegistrationCardListener {

    private AddRegistrationCardView mRegistrationCardView;
    private RegistrationCardInteractor mRegistrationCardInteractor;

    public AddRegistrationCardPresenterImpl(AddRegistrationCardView registrationCardView, Context mContext) {
        this.mRegistrationCardView = registrationCardView;
        this.mRegistrationCardInteractor = new RegistrationCardInteractorImpl(mContext);
    }

    @Override
    public void addRegistrationCard(String hospital_guid, String name, String id_card, String gender, String telephone, String card_no, String confirm_code, String his_card) {
        // card_no is forwarded to the interactor, whose implementation does not include it in the
        // HTTP request.
        mRegistrationCardInteractor.addRegistrationCard(hospital_guid, name, id_card, gender, telephone, card_no, confirm_code, his_card,this);
    }

    @Override
    public void onAddRegistrationCardSuccess(String msg) {
        mRegistrationCardView.hideProgress();
        mRegistrationCardView.dealWithAddResult(msg);
    }

    @Override
    public void onAddRegistrationCardFailure(String error) {
        mRegistrationCardView.hideProgress();
        mRegistrationCardView.setHttpException(error);
    }
}
