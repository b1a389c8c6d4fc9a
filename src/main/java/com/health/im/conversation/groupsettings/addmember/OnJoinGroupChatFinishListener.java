package com.health.im.conversation.groupsettings.addmember;

/**
 * The outcome of a join request.
 */
public interface OnJoinGroupChatFinishListener {
    void onJoinGroupChatSuccess(String result);
    void onJoinGroupChatFailure(String error);
}
