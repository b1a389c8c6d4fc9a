/*
 * Receives an article page request's raw reply or its error text.
 */
package com.evtario.mvp.articlelist.view;

public interface OnGetNewsFinishedListener {
    void onGetNewsArraySuccess(String result);

    void onGetNewsArrayFailure(String error);
}
