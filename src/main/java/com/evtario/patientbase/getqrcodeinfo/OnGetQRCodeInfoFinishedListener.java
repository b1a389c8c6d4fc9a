/*
 * Reports a QR code lookup's result string or its error string.
 */
package com.evtario.patientbase.getqrcodeinfo;

public interface OnGetQRCodeInfoFinishedListener {
    void onGetQRCodeInfoSuccess(String result);

    void onGetQRCodeInfoFailure(String error);
}
