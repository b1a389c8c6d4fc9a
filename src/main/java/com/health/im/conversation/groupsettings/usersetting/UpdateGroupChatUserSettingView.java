package com.health.im.conversation.groupsettings.usersetting;

/**
 * The screen that changes the setting.
 */
public interface UpdateGroupChatUserSettingView {
    void showProgress();
    void hideProgress();
    void onUpdateUserSettingSuccess(String result);
    void onUpdateUserSettingFailure(String error);
}
