/*
 * Receives the raw QR code lookup reply, besides the request callbacks.
 */
package com.evtario.patientbase.getqrcodeinfo;

import com.evtario.patientbase.RequestView;

public interface GetQRCodeInfoView extends RequestView {
    void getQRCodeInfoFinish(String result);
}
