/*
 * Drives a GetGroupChatView through one group-chat lookup. getGroupChat shows progress and hands
 * this presenter to GetGroupChatInteractorImpl as the listener. Both the success and failure
 * callbacks hide progress before passing the result text or error message to the view.
 */
package com.evtario.mvp.getUserGroupChat;

import android.content.Context;

public class GetGroupChatPresenterImpl implements GetGroupChatPresenter, OnGetGroupChatFinishedListener {
    private GetGroupChatView getGroupActionView;
    private GetGroupChatInteractor getGroupInteractor;

    public GetGroupChatPresenterImpl(GetGroupChatView view, Context context) {
        getGroupActionView = view;
        getGroupInteractor = new GetGroupChatInteractorImpl(context);
    }

    @Override
    public void getGroupChat(String filter) {
			getGroupActionView.showProgress();
			getGroupInteractor.getGroupChat(filter, this);
	}

    @Override
    public void onGetGroupChatSuccess(String result) {
        getGroupActionView.hideProgress();
        getGroupActionView.getGroupChatEnd(result);
    }

    @Override
    public void onGetGroupChatFailure(String error) {
        getGroupActionView.hideProgress();
        getGroupActionView.setHttpException(error);
    }
}
