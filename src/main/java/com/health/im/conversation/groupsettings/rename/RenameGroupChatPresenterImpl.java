/*
 * Links a RenameGroupChatView to RenameGroupChatInteractorImpl. renameGroupChat shows progress and
 * passes groupId and groupName to the interactor with this presenter as listener. On either result
 * the progress is hidden first, then onRenameSuccess or onRenameFailure receives the message.
 */
package com.health.im.conversation.groupsettings.rename;

import android.content.Context;

public class RenameGroupChatPresenterImpl implements RenameGroupChatPresenter, OnRenameGroupChatFinishListener{

    private RenameGroupChatInteractor mRenameInteractor;

    private RenameGroupChatView mRenameView;

    public RenameGroupChatPresenterImpl(Context context,RenameGroupChatView renameView){
        mRenameInteractor = new RenameGroupChatInteractorImpl(context);
        mRenameView = renameView;
    }

    /**
     * groupId and groupName are passed through unchanged, and no null or empty check happens here.
     */
    @Override
    public void renameGroupChat(String groupId, String groupName) {
        mRenameView.showProgress();
        mRenameInteractor.renameGroupChat(groupId,groupName,this);
    }

    @Override
    public void onRenameGroupChatSuccess(String msg) {
        mRenameView.hideProgress();
        mRenameView.onRenameSuccess(msg);
    }

    @Override
    public void onRenameGroupChatFailure(String msg) {
        mRenameView.hideProgress();
        mRenameView.onRenameFailure(msg);
    }
}
