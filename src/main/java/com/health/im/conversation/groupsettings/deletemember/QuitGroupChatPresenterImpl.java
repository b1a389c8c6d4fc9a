/*
 * Drives a QuitGroupChatView around a quit request: quitGroupChat shows progress, then calls
 * QuitGroupChatInteractorImpl with this presenter as listener. Either result hides the progress
 * first and then forwards the message to the view's success or failure method, so the indicator is
 * cleared whichever way the request ends.
 */
package com.health.im.conversation.groupsettings.deletemember;

import android.content.Context;

public class QuitGroupChatPresenterImpl implements QuitGroupChatPresenter, OnQuitGroupChatFinishListener{

    private QuitGroupChatView mQuitGroupChatView;
    private QuitGroupChatInteractor mQuitGroupChatInteractor;

    public QuitGroupChatPresenterImpl(Context context, QuitGroupChatView quitGroupChatView) {
        mQuitGroupChatInteractor = new QuitGroupChatInteractorImpl(context);
        mQuitGroupChatView = quitGroupChatView;
    }
    @Override
    public void quitGroupChat(String group_id,String uid) {
        mQuitGroupChatView.showProgress();
        mQuitGroupChatInteractor.quitGroupChat(group_id,uid,this);
    }

    @Override
    public void onQuitGroupSuccess(String msg) {
        mQuitGroupChatView.hideProgress();
        mQuitGroupChatView.onQuitGroupChatSuccess(msg);
    }

    @Override
    public void onQuitGroupFailure(String msg) {
        mQuitGroupChatView.hideProgress();
        mQuitGroupChatView.onQuitGroupChatFailure(msg);
    }
}
