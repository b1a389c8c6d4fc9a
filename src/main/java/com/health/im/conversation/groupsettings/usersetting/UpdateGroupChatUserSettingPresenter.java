package com.health.im.conversation.groupsettings.usersetting;

/**
 * Changes one of the user's settings for a discussion group.
 */
public interface UpdateGroupChatUserSettingPresenter {
    void updateGroupChatUserSetting(String groupId, String key, String value);
}
