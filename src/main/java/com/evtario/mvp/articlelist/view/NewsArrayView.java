/*
 * Screen side of the article list: progress, raw result string, error text.
 */
package com.evtario.mvp.articlelist.view;

public interface NewsArrayView {
    void showProgress();

    void hideProgress();

    void refreshNews(String result);

    void setHttpException(String error);
}
