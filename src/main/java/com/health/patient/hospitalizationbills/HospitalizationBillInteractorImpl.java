package com.health.patient.hospitalizationbills;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

/**
 * Sends bill list requests with the user token read at call time, so a token change applies to the
 * next request.
 */
public class HospitalizationBillInteractorImpl implements HospitalizationBillInteractor{

    private EvtarioHttpRequestUtil mRequest;

    public HospitalizationBillInteractorImpl(Context context) {
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getHospitalizationBill(String queryType,String card_id, String in_patient_no, String deposit_flow_no,
                                       String bill_date, int page_index, int page_size, final OnHospitalizationBillListener listener) {

        HttpRequestListener httpRequestListener = new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                // The raw response string is passed on unparsed, and the activity parses it.
                listener.onGetHospitalizationBillSuccess(result);
            }

            @Override
            public boolean onFailure(int what, String info) {
                listener.onGetHospitalizationBillFailure(info);
                return true;
            }
        };
        mRequest.getInPatientList(queryType,card_id,in_patient_no,deposit_flow_no, bill_date, page_index, page_size, AppSharedPreferencesHelper.getCurrentUserToken(), httpRequestListener);


    }


}
