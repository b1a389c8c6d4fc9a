/*
 * Takes the group id and a member uid; the listener receives the outcome.
 */
package com.health.im.conversation.groupsettings.deletemember;

/**
 * Sends the quit request.
 */
public interface QuitGroupChatInteractor {
    void quitGroupChat(String groupId, String uid, OnQuitGroupChatFinishListener listener);
}
