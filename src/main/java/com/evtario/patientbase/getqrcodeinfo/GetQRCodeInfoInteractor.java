/*
 * Looks up QR code data and reports the result to a listener.
 */
package com.evtario.patientbase.getqrcodeinfo;

public interface GetQRCodeInfoInteractor {
    void getQRCodeInfo(String qrCodeInfo, OnGetQRCodeInfoFinishedListener listener);
}
