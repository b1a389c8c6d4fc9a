/*
 * Coordinates a DismissGroupChatView with DismissGroupChatInteractorImpl. dismissGroupChat shows
 * progress and starts the request with this presenter as the listener, and the two callbacks hide
 * progress before forwarding the message to the view.
 */
package com.health.im.conversation.groupsettings.dimissgroup;

import android.content.Context;

public class DismissGroupChatPresenterImpl implements DismissGroupChatPresenter, OnDismissGroupChatFinishListener {


    /**
     * Kept for the presenter's lifetime and called again when the request finishes, so it must
     * still accept calls after dismissGroupChat has returned.
     */
    private DismissGroupChatView mDismissGroupChatView;
    private DismissGroupChatInteractor mDismissGroupChatInteractor;

    public DismissGroupChatPresenterImpl(Context context, DismissGroupChatView dismissGroupChatView) {
        mDismissGroupChatInteractor = new DismissGroupChatInteractorImpl(context);
        mDismissGroupChatView = dismissGroupChatView;
    }

    @Override
    public void dismissGroupChat(String group_id) {
        mDismissGroupChatView.showProgress();
        mDismissGroupChatInteractor.dismissGroupChat(group_id, this);
    }



    @Override
    public void onDismissGroupChatSuccess(String msg) {
        mDismissGroupChatView.hideProgress();
        mDismissGroupChatView.onDismissGroupChatSuccess(msg);
    }

    @Override
    public void onDismissGroupChatFailure(String msg) {
        mDismissGroupChatView.hideProgress();
        mDismissGroupChatView.onDismissGroupChatFailure(msg);
    }
}
