package com.health.im.conversation.groupsettings.deletemember;

/**
 * Removes a member from a discussion group, or leaves it.
 */
public interface QuitGroupChatPresenter {
    void quitGroupChat(String groupId, String uid);
}
