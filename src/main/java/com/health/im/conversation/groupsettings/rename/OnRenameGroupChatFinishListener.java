package com.health.im.conversation.groupsettings.rename;

/**
 * The outcome of a rename request.
 */
public interface OnRenameGroupChatFinishListener {
    void onRenameGroupChatSuccess(String result);
    void onRenameGroupChatFailure(String error);
}
