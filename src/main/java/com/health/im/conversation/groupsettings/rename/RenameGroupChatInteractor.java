/*
 * Takes the group id and the new name; the listener receives the outcome.
 */
package com.health.im.conversation.groupsettings.rename;

/**
 * Sends the rename request.
 */
public interface RenameGroupChatInteractor {
    void renameGroupChat(String groupId, String groupName, OnRenameGroupChatFinishListener listener);
}
