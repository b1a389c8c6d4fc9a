package com.health.im.conversation.groupsettings.deletemember;

/**
 * The outcome of a quit request.
 */
public interface OnQuitGroupChatFinishListener {
    void onQuitGroupSuccess(String result);
    void onQuitGroupFailure(String error);
}
