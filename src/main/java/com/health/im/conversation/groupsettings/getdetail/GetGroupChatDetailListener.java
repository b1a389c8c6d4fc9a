package com.health.im.conversation.groupsettings.getdetail;

/**
 * The outcome of a detail request.
 */
public interface GetGroupChatDetailListener {
    void onGetGroupChatDetailSuccess(String result);
    void onGetGroupChatDetailFailure(String error);
}
