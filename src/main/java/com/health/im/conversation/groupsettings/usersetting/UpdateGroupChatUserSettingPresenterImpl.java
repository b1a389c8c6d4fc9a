/*
 * Joins a settings view to the interactor that sends the request. The presenter shows progress,
 * starts the request, and passes itself as the finish listener, so the outcome of every request
 * comes back through its two callbacks. Each callback hides progress and then forwards the raw
 * result or error string to the view.
 */
package com.health.im.conversation.groupsettings.usersetting;

import android.content.Context;

public class UpdateGroupChatUserSettingPresenterImpl implements UpdateGroupChatUserSettingPresenter, OnUpdateGroupChatUserSettingFinishListener {

    private UpdateGroupChatUserSettingView mUpdateUserSettingView;
    private UpdateGroupChatUserSettingInteractor mUpdateUserSettingInteractor;

    public UpdateGroupChatUserSettingPresenterImpl(Context context, UpdateGroupChatUserSettingView view) {
        // Each presenter builds its own interactor from the given Context.
        mUpdateUserSettingInteractor = new UpdateGroupChatUserSettingInteractorImpl(context);
        mUpdateUserSettingView = view;
    }

    @Override
    public void updateGroupChatUserSetting(String groupId, String key, String value) {
        mUpdateUserSettingView.showProgress();
        mUpdateUserSettingInteractor.updateGroupChatUserSetting(groupId, key, value, this);
    }

    @Override
    public void onUpdateUserSettingSuccess(String result) {
        // Progress is hidden before the view is told, on both the success path and the failure
        // path, so the spinner is cleared whatever the outcome.
        mUpdateUserSettingView.hideProgress();
        mUpdateUserSettingView.onUpdateUserSettingSuccess(result);
    }

    @Override
    public void onUpdateUserSettingFailure(String result) {
        mUpdateUserSettingView.hideProgress();
        mUpdateUserSettingView.onUpdateUserSettingFailure(result);
    }
}
