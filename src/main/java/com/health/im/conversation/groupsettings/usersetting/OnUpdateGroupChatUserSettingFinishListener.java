package com.health.im.conversation.groupsettings.usersetting;

/**
 * The outcome of a setting request.
 */
public interface OnUpdateGroupChatUserSettingFinishListener {
    void onUpdateUserSettingSuccess(String result);
    void onUpdateUserSettingFailure(String error);
}
