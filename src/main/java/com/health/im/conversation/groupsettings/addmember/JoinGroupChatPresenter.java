package com.health.im.conversation.groupsettings.addmember;

/**
 * Adds members to a discussion group.
 */
public interface JoinGroupChatPresenter {
    void joinGroupChat(String groupId, String xbkpUser);
}
