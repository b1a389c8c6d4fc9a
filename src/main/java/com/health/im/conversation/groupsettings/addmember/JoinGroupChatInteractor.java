/*
 * The caller passes the group id, xbkpUser and a listener that receives the success or failure
 * text.
 */
package com.health.im.conversation.groupsettings.addmember;

/**
 * Sends the join request.
 */
public interface JoinGroupChatInteractor {
    void joinGroupChat(String groupId, String xbkpUser, OnJoinGroupChatFinishListener listener);
}
