package com.health.im.conversation.groupsettings.dimissgroup;

/**
 * Dismisses a discussion group.
 */
public interface DismissGroupChatPresenter {
    void dismissGroupChat(String groupId);
}
