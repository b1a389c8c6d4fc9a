/*
 * Takes only the group id; the outcome goes to the listener.
 */
package com.health.im.conversation.groupsettings.dimissgroup;

/**
 * Sends the dismiss request.
 */
public interface DismissGroupChatInteractor {
    void dismissGroupChat(String groupId, OnDismissGroupChatFinishListener listener);
}
