/*
 * Declares one call that looks up given QR code data.
 */
package com.evtario.patientbase.getqrcodeinfo;

public interface GetQRCodeInfoPresenter {
    void getQRCodeInfo(String qrCodeInfo);
}
