/*
 * Sends the bill-list request with the current user's token and turns the reply into exactly one
 * listener call. Transport failures and replies whose "code" is non-zero go to
 * onGetHospitalizationBillFailure. A zero code passes the unparsed reply to
 * onGetHospitalizationBillSuccess. The request helper is created once per instance and reused for
 * every call.
 */
package com.health.patient.hospitalizationbills;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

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
                // A refusal (non-zero code) goes to the failure path with the server's message;
                // otherwise the raw response string is passed on, and the activity parses it.
                JSONObject reply = JSONObject.parseObject(result);
                // A reply without a "code" field reads as 0 and is treated as success.
                if (reply.getIntValue("code") != 0) {
                    listener.onGetHospitalizationBillFailure(reply.getString("codeDesc"));
                    return;
                }
                listener.onGetHospitalizationBillSuccess(result);
            }

            @Override
            public boolean onFailure(int what, String info) {
                listener.onGetHospitalizationBillFailure(info);
                return true;
            }
        };
        // Arguments are passed in the order the helper expects. The token is read at request time,
        // so a user change between calls takes effect on the next request.
        mRequest.getInPatientList(queryType,card_id,in_patient_no,deposit_flow_no, bill_date, page_index, page_size, AppSharedPreferencesHelper.getCurrentUserToken(), httpRequestListener);


    }


}
