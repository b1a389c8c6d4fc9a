/*
 * Sends a scanned QR code string as an HTTP request with the current user's token, and passes the
 * reply text or the failure message on to the caller's listener.
 */
package com.evtario.patientbase.getqrcodeinfo;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class GetQRCodeInfoInteractorImpl implements GetQRCodeInfoInteractor {

    private EvtarioHttpRequestUtil mRequest;

    public GetQRCodeInfoInteractorImpl(Context context) {
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getQRCodeInfo(String qrCodeInfo, final OnGetQRCodeInfoFinishedListener listener) {

        // The token is read on each call, not at construction, so it belongs to whoever is logged
        // in when the request is sent.
        mRequest.getQRCodeInfo(qrCodeInfo, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onGetQRCodeInfoSuccess(result);
            }

            @Override
            public boolean onFailure(int failureType, String messageExc) {
                listener.onGetQRCodeInfoFailure(messageExc);
                return true;
            }
        });
    }
}
