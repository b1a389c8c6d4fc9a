/*
 * Passes the page request to ArticleListInteractorImpl and acts as its listener. On either outcome
 * it hides the progress, then hands the view the raw result string or the error text.
 */
package com.evtario.mvp.articlelist.presenter;

import android.content.Context;

import com.evtario.mvp.articlelist.view.NewsArrayView;
import com.evtario.mvp.articlelist.view.OnGetNewsFinishedListener;

public class ArticleListPresenterImpl implements ArticleListPresenter, OnGetNewsFinishedListener {

    private NewsArrayView mView;
    private ArticleListInteractor mInteractor;

    /**
     * Builds its own interactor from the context, so each presenter has a separate one.
     */
    public ArticleListPresenterImpl(NewsArrayView view, Context context) {
        mView = view;
        mInteractor = new ArticleListInteractorImpl(context);
    }

    @Override
    public void getNewsArray(int page, int pageSize, String idPath, boolean showProgress) {
        // With showProgress false, hideProgress is still called when the reply comes.
        if (showProgress) {
            mView.showProgress();
        }
        mInteractor.getNewsArray(page, pageSize, idPath, this);
    }

    @Override
    public void onGetNewsArraySuccess(String result) {
        mView.hideProgress();
        mView.refreshNews(result);
    }

    @Override
    public void onGetNewsArrayFailure(String error) {
        mView.hideProgress();
        mView.setHttpException(error);
    }
}
