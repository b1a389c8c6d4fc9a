/*
 * Shows progress, requests the share data through EvtarioHttpRequestUtil, and on either outcome
 * hides progress before passing the raw reply text or the error message to the ShareView. The
 * presenter does no parsing of its own.
 */
package com.seldafen.share;

import android.content.Context;

import com.seldafen.http.HttpRequestListener;
import com.seldavio.http.EvtarioHttpRequestUtil;

/**
 * Fetches the share data from the server and hands the whole reply to the view.
 */
public class SharePresenterImpl implements SharePresenter {
    private ShareView shareView;
    private EvtarioHttpRequestUtil mRequest;

    public SharePresenterImpl(ShareView shareView, Context context) {
        this.shareView = shareView;
        // Each presenter owns its request client, so its listener isn't replaced by other screens'
        // calls.
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void shareApp() {
        shareView.showProgress();
        mRequest.doGetShareData(new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                shareView.hideProgress();
                shareView.setResult(result);
            }

            @Override
            public boolean onFailure(int error, String msg) {
                shareView.hideProgress();
                shareView.setHttpException(msg);
                // Returning true marks the failure as handled, so HttpRequestUtil shows no toast
                // of its own; when offline, msg arrives as null.
                return true;
            }
        });
    }
}
