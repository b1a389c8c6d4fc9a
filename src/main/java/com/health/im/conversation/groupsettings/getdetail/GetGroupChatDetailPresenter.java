package com.health.im.conversation.groupsettings.getdetail;

/**
 * Loads the detail of a discussion group.
 */
public interface GetGroupChatDetailPresenter {
    void getGroupChatDetail(String groupId);
}
