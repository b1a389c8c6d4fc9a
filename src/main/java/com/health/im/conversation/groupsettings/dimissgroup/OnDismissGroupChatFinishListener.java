package com.health.im.conversation.groupsettings.dimissgroup;

/**
 * The outcome of a dismiss request.
 */
public interface OnDismissGroupChatFinishListener {
    void onDismissGroupChatSuccess(String result);
    void onDismissGroupChatFailure(String error);
}
