/*
 * Sits between a JoinGroupChatView and JoinGroupChatInteractorImpl. A join call first shows the
 * view's progress indicator, then hands the request to the interactor with this presenter as the
 * finish listener. Each result callback hides the progress before passing the message to the
 * matching view method.
 */
package com.health.im.conversation.groupsettings.addmember;

import android.content.Context;

public class JoinGroupChatPresenterImpl implements JoinGroupChatPresenter, OnJoinGroupChatFinishListener{

    private JoinGroupChatView mJoinGroupChatView;
    private JoinGroupChatInteractor mJoinGroupChatInteractor;

    public JoinGroupChatPresenterImpl(Context context, JoinGroupChatView joinGroupChatView) {
        mJoinGroupChatInteractor = new JoinGroupChatInteractorImpl(context);
        mJoinGroupChatView = joinGroupChatView;
    }

    @Override
    public void joinGroupChat(String groupId,String xbkpUser) {
        mJoinGroupChatView.showProgress();
        mJoinGroupChatInteractor.joinGroupChat(groupId,xbkpUser, this);
    }

    @Override
    public void onJoinGroupChatSuccess(String msg) {
        mJoinGroupChatView.hideProgress();
        mJoinGroupChatView.onJoinGroupChatSuccess(msg);
    }

    @Override
    public void onJoinGroupChatFailure(String msg) {
        mJoinGroupChatView.hideProgress();
        mJoinGroupChatView.onJoinGroupChatFailure(msg);
    }


}
