/*
 * Callbacks for the bill request, receiving the raw reply or failure message.
 */
package com.health.patient.hospitalizationbills;

public interface OnHospitalizationBillListener {
    void onGetHospitalizationBillSuccess(String result);

    void onGetHospitalizationBillFailure(String msg);
}
