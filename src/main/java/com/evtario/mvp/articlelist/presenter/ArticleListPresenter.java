/*
 * Requests one page of articles, optionally showing progress first.
 */
package com.evtario.mvp.articlelist.presenter;

public interface ArticleListPresenter {
    void getNewsArray(int page, int pageSize, String idPath, boolean showProgress);
}
