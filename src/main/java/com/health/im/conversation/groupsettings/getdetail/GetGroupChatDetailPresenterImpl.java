/*
 * Wraps GetGroupChatDetailInteractorImpl for a GetGroupChatDetailView. getGroupChatDetail shows
 * progress and issues the request with this presenter as listener, and each callback hides
 * progress before handing the message to the view's matching success or failure method.
 */
package com.health.im.conversation.groupsettings.getdetail;

import android.content.Context;

public class GetGroupChatDetailPresenterImpl implements GetGroupChatDetailPresenter,GetGroupChatDetailListener {

    private GetGroupChatDetailView mSettingsView;
    /**
     * Typed as the concrete implementation, not the GetGroupChatDetailInteractor interface, and
     * built in the constructor from the given Context.
     */
    private GetGroupChatDetailInteractorImpl mSettingInteractor;

    public GetGroupChatDetailPresenterImpl(Context context, GetGroupChatDetailView settingsView) {
        this.mSettingsView = settingsView;
        mSettingInteractor = new GetGroupChatDetailInteractorImpl(context);
    }

    @Override
    public void getGroupChatDetail(String group_id) {
        mSettingsView.showProgress();
        mSettingInteractor.getGroupChatDetail(group_id, this);
    }

    @Override
    public void onGetGroupChatDetailSuccess(String msg) {
        mSettingsView.hideProgress();
        mSettingsView.onGetGroupChatDetailSuccess(msg);
    }

    @Override
    public void onGetGroupChatDetailFailure(String msg) {
        mSettingsView.hideProgress();
        mSettingsView.onGetGroupChatDetailFailure(msg);
    }
}
