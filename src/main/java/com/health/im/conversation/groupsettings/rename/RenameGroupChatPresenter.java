package com.health.im.conversation.groupsettings.rename;

/**
 * Renames a discussion group.
 */
public interface RenameGroupChatPresenter {
    void renameGroupChat(String groupId, String groupName);
}
