/*
 * Links a view to the interactor. A request first shows progress, then the interactor reports back
 * to this object as its listener. Each outcome is forwarded to the view before progress is hidden.
 */
package com.health.im.conversation.setting.notify;

import android.content.Context;

public class UpdateSingeChatNotifyStatusPresenterImpl implements UpdateSingeChatNotifyStatusPresenter, OnUpdateSingeChatNotifyStatusFinishedListener {

    private UpdateSingeChatNotifyStatusInteractor mUpdateSingeChatNotifyStatusInteractor;
    private UpdateSingeChatNotifyStatusView mUpdateSingeChatNotifyStatusView;

    public UpdateSingeChatNotifyStatusPresenterImpl(Context context, UpdateSingeChatNotifyStatusView updateSingeChatNotifyStatusView) {
        // Each presenter builds its own interactor from the given context.
        mUpdateSingeChatNotifyStatusInteractor = new UpdateSingeChatNotifyStatusInteractorImpl(context);
        mUpdateSingeChatNotifyStatusView = updateSingeChatNotifyStatusView;
    }

    @Override
    public void updateNoticeStatus(String patientGuid, String shieldingStatus) {
        mUpdateSingeChatNotifyStatusView.showProgress();
        // Passing this makes the two result methods below the only route back to the view in this
        // code.
        mUpdateSingeChatNotifyStatusInteractor.updateNoticeStatus(patientGuid, shieldingStatus, this);
    }

    @Override
    public void onUpdateSingeChatNotifyStatusSuccess(String result) {
        mUpdateSingeChatNotifyStatusView.onUpdateSingeChatNotifyStatusSuccess(result);
        // Progress is hidden after the view handles the result, on success and failure alike.
        mUpdateSingeChatNotifyStatusView.hideProgress();
    }

    @Override
    public void onUpdateSingeChatNotifyStatusFailure(String message) {
        mUpdateSingeChatNotifyStatusView.onUpdateSingeChatNotifyStatusFailure(message);
        mUpdateSingeChatNotifyStatusView.hideProgress();
    }

}
