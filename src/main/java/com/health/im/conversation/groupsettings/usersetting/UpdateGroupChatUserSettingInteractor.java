/*
 * Sends one key/value pair per call for the given group; the listener receives the outcome.
 */
package com.health.im.conversation.groupsettings.usersetting;

/**
 * Sends the setting request.
 */
public interface UpdateGroupChatUserSettingInteractor {
    void updateGroupChatUserSetting(String groupId, String key, String value, OnUpdateGroupChatUserSettingFinishListener listener);
}
