package com.health.im.conversation.groupsettings.rename;

/**
 * The screen that renames the group.
 */
public interface RenameGroupChatView {
    void showProgress();
    void hideProgress();
    void onRenameSuccess(String result);
    void onRenameFailure(String error);
}
