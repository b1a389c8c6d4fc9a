/*
 * Callbacks for the basic info request, receiving the raw reply or failure message.
 */
package com.health.patient.hospitalizationbills;

public interface OnPatientBascInfoListener {
    void onGetPatientBascInfoSuccess(String result);

    void onGetPatientBascInfoFailure(String msg);
}
