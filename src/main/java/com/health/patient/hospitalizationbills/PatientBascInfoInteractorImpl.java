/*
 * Fetches a patient's basic inpatient information over HTTP, sending the current user's token, and
 * turns each reply into one listener call. A transport error reaches the failure callback with its
 * message. A reply with a non-zero code also goes there, carrying codeDesc. Only code 0 passes the
 * raw JSON text to the success callback.
 */
package com.health.patient.hospitalizationbills;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class PatientBascInfoInteractorImpl implements PatientBascInfoInteractor {
    private EvtarioHttpRequestUtil mEvtarioHttpRequestUtil;

    public PatientBascInfoInteractorImpl(Context context) {
        mEvtarioHttpRequestUtil = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getPatientBascInfo(String card_id, String inPatientNo, String depositFlowNo, String queryType, final OnPatientBascInfoListener onPatientBascInfoListener) {
        HttpRequestListener httpRequestListener = new HttpRequestListener() {
            @Override
            public void onSuccess(String jsonResult) {
                // A refusal (non-zero code) goes to the failure path with the server's message.
                JSONObject reply = JSONObject.parseObject(jsonResult);
                // fastjson's getIntValue returns 0 for a missing key, so a reply without a code
                // field counts as success.
                if (reply.getIntValue("code") != 0) {
                    onPatientBascInfoListener.onGetPatientBascInfoFailure(reply.getString("codeDesc"));
                    return;
                }
                onPatientBascInfoListener.onGetPatientBascInfoSuccess(jsonResult);
            }

            @Override
            public boolean onFailure(int errorcode, String msg) {
                onPatientBascInfoListener.onGetPatientBascInfoFailure(msg);
                return true;
            }
        };
        // The token is read at call time, so a login between two requests affects the next
        // request.
        mEvtarioHttpRequestUtil.getInPatientBascInfo(card_id, inPatientNo, depositFlowNo, queryType, AppSharedPreferencesHelper.getCurrentUserToken(), httpRequestListener);

    }
}
