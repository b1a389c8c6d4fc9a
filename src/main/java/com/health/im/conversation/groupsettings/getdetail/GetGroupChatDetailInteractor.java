/*
 * Takes the group id; the listener receives the reply or the error.
 */
package com.health.im.conversation.groupsettings.getdetail;

/**
 * Sends the detail request.
 */
public interface GetGroupChatDetailInteractor {
    void getGroupChatDetail(String groupId, GetGroupChatDetailListener listener);
}
