/*
 * Turns each registration-card operation into one call on a single EvtarioHttpRequestUtil built
 * from the constructor's context. Each call wraps the caller's listener in an anonymous
 * HttpRequestListener, and success payloads are passed on as raw strings without parsing. Every
 * call except the confirm-code request reads the current user token from
 * AppSharedPreferencesHelper at call time, so a changed token applies from the next request on.
 * The request helper is the only state kept; each caller's listener is held only by the callback
 * created for that request.
 */
package com.health.patient.registrationcard.newversion;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.registrationcard.OnAddRegistrationCardListener;
import com.health.patient.registrationcard.OnBindRegistrationCardListener;
import com.health.patient.registrationcard.OnDeleteRegistrationCardListener;
import com.health.patient.registrationcard.OnGetRegistrationCardListener;
import com.health.patient.registrationcard.OnQueryRegistrationCardListListener;
import com.health.patient.registrationcard.OnSendConfirmCodeListener;
import com.health.patient.registrationcard.RegistrationCardInteractor;
import com.health.patient.registrationcard.setdefault.OnSetDefaultRegistrationCardListener;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

/**
 * Maps each interactor call onto one EvtarioHttpRequestUtil request and relays the outcome to the
 * caller's listener. Every failure handler forwards only strMsg, so errorNo never reaches
 * listeners, and every handler returns true.
 */
public class RegistrationCardInteractorImpl implements RegistrationCardInteractor {

    /**
     * One helper is shared by every request this instance makes.
     */
    private EvtarioHttpRequestUtil mRequest;

    public RegistrationCardInteractorImpl(Context mContext) {
        mRequest = new EvtarioHttpRequestUtil(mContext);
    }

    @Override
    public void getRegistrationCardArray(final OnGetRegistrationCardListener listener) {
        // The list request needs only the user token; no card or hospital identifiers are sent.
        mRequest.doGetRegistrationCardList(AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String msg) {
                listener.onGetRegistrationCardSuccess(msg);
            }

            @Override
            public boolean onFailure(int errorNo, String strMsg) {
                listener.onGetRegistrationCardFailure(strMsg);
                return true;
            }
        });
    }

    @Override
    public void addRegistrationCard(String hospital_guid, String name, String id_card, String gender, String telephone, String card_no, String confirm_code, String his_card, final OnAddRegistrationCardListener addListener) {
        // Every argument except card_no is sent, with the token added after his_card.
        mRequest.doAddHospitalRegistrationCard(hospital_guid, name, id_card, gender, telephone, confirm_code, his_card,
                AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
                    @Override
                    public void onSuccess(String msg) {
                        addListener.onAddRegistrationCardSuccess(msg);
                    }

                    @Override
                    public boolean onFailure(int errorNo, String strMsg) {
                        addListener.onAddRegistrationCardFailure(strMsg);
                        return true;
                    }
                });
    }

    @Override
    public void queryRegistrationCardListByInfo(String hospital_guid, String name, String id_card,
                                                String telephone, String confirm_code, final OnQueryRegistrationCardListListener listener) {
        // Looks cards up by personal details plus the confirm code, and reports through the same
        // listener type as the ID-based query below.
        mRequest.doQueryRegistrationCardListByInfo(hospital_guid, name, id_card, telephone, confirm_code,
                AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
                    @Override
                    public void onSuccess(String msg) {
                            listener.onQueryRegistrationCardSuccess(msg);
                    }

                    @Override
                    public boolean onFailure(int errorNo, String strMsg) {
                        listener.onQueryRegistrationCardFailure(strMsg);
                        return true;
                    }
                });
    }

    @Override
    public void queryRegistrationCardListByCardID(String id_card, final OnQueryRegistrationCardListListener listener) {
        // Uses the same OnQueryRegistrationCardListListener callbacks as the info-based query, so
        // one listener can serve both lookups.
        mRequest.doQueryRegistrationCardListById(id_card,
                AppSharedPreferencesHelper.getCurrentUserToken(),
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(String msg) {
                        listener.onQueryRegistrationCardSuccess(msg);
                    }

                    @Override
                    public boolean onFailure(int errorNo, String strMsg) {
                        listener.onQueryRegistrationCardFailure(strMsg);
                        return true;
                    }
                });
    }

    @Override
    public void deleteRegistrationCard(String id_card, final OnDeleteRegistrationCardListener deleteListener) {
        // The card is identified by id_card alone, plus the token.
        mRequest.doDeleteHospitalRegistrationCard(id_card,
                AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
                    @Override
                    public void onSuccess(String msg) {
                        deleteListener.onDeleteRegistrationCardSuccess(msg);
                    }

                    @Override
                    public boolean onFailure(int errorNo, String strMsg) {
                        deleteListener.onDeleteRegistrationCardFailure(strMsg);
                        return true;
                    }
                });
    }

    @Override
    public void refreshRegistrationCard(String id_card, final OnRefreshRegistrationCardListener refreshListener) {
        // The refresh listener type comes from the newversion package, unlike the delete and bind
        // listeners.
        mRequest.doRefreshHospitalRegistrationCard(id_card,
                AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
                    @Override
                    public void onSuccess(String msg) {
                        refreshListener.onRefreshRegistrationCardSuccess(msg);
                    }

                    @Override
                    public boolean onFailure(int errorNo, String strMsg) {
                        refreshListener.onRefreshRegistrationCardFailure(strMsg);
                        return true;
                    }
                });
    }

    @Override
    public void bindRegistrationCard(String card_id, String card_no, final OnBindRegistrationCardListener bindListener) {
        // Sends both the card identifier and card number, with the token last.
        mRequest.doBindRegistrationCard(card_id, card_no, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String msg) {
                bindListener.onBindRegistrationCardSuccess(msg);
            }

            @Override
            public boolean onFailure(int errorNo, String strMsg) {
                bindListener.onBindRegistrationCardFailure(strMsg);
                return true;
            }
        });
    }

    @Override
    public void doRetrieveConfirmCode(String mobile, String operation, final OnSendConfirmCodeListener listener) {
        // The only request here sent without the user token: just the mobile number and the
        // operation type.
        mRequest.doRetrieveConfirmCode(mobile, operation, new HttpRequestListener() {
            @Override
            public void onSuccess(String msg) {
                listener.onSendConfirmCodeSuccess(msg);
            }

            @Override
            public boolean onFailure(int errorNo, String strMsg) {
                listener.onSendConfirmCodeFailure(strMsg);
                return true;
            }
        });
    }

    @Override
    public void setDefaultRegistrationCard(String card_id, final OnSetDefaultRegistrationCardListener setDefaultRegistrationCardListener) {
        // The card identifier passed here is the one the interface names id.
        mRequest.setDefaultRegistrationCard(card_id, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String msg) {
                setDefaultRegistrationCardListener.onSetDefaultRegistrationCardSuccess(msg);
            }

            @Override
            public boolean onFailure(int errorNo, String strMsg) {
                setDefaultRegistrationCardListener.onSetDefaultRegistrationCardFailure(strMsg);
                return true;
            }
        });
    }
}
