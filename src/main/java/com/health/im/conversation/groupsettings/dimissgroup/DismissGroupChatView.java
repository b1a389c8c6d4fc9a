package com.health.im.conversation.groupsettings.dimissgroup;

/**
 * The screen that dismisses the group.
 */
public interface DismissGroupChatView {
    void showProgress();
    void hideProgress();
    void onDismissGroupChatSuccess(String result);
    void onDismissGroupChatFailure(String error);
}
