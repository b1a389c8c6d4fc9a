/*
 * Sends a paged article-list request and relays the outcome to the caller's listener. Each
 * getNewsArray call builds a fresh HTTP callback that forwards either the success text or the
 * error message, and drops the numeric error code. The request carries the current hospital id and
 * user token, both read from shared preferences.
 */
package com.evtario.mvp.articlelist.presenter;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpPathRequestUtil;
import com.evtario.mvp.articlelist.view.OnGetNewsFinishedListener;
import com.seldafen.http.HttpRequestListener;

public class ArticleListInteractorImpl implements ArticleListInteractor {

    private EvtarioHttpPathRequestUtil mGetNewsArrayRequest;

    public ArticleListInteractorImpl(Context context) {
        mGetNewsArrayRequest = new EvtarioHttpPathRequestUtil(context);
    }

    @Override
    public void getNewsArray(int page_no, int page_size, String idPath, final OnGetNewsFinishedListener listener) {

        HttpRequestListener httpRequestListener = new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onGetNewsArraySuccess(result);
            }

            @Override
            public boolean onFailure(int errorCode, String error) {
                listener.onGetNewsArrayFailure(error);
                return true;
            }
        };

        // With a null idPath no request is made, so the listener is never called back.
        if (idPath != null) {
            mGetNewsArrayRequest.getHealthKnowledgeArray(AppSharedPreferencesHelper.getCurrentHospitalGuid(), page_no, page_size,
                    AppSharedPreferencesHelper.getCurrentUserToken(), idPath, httpRequestListener);
        }
    }
}
