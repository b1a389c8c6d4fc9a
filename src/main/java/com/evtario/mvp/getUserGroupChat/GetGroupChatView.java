/*
 * Callbacks a screen implements so GetGroupChatPresenterImpl can report progress and results.
 */
package com.evtario.mvp.getUserGroupChat;

public interface GetGroupChatView {

    void showProgress();
    void hideProgress();

    void setHttpException(String error);

    void getGroupChatEnd(String result);
}
