/*
 * Fetches one page of articles for an id path and reports to the listener.
 */
package com.evtario.mvp.articlelist.presenter;

import com.evtario.mvp.articlelist.view.OnGetNewsFinishedListener;

public interface ArticleListInteractor {
    void getNewsArray(int page_no, int page_size, String idPath, OnGetNewsFinishedListener listener);
}
