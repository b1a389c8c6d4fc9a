/*
 * Same shape as the join view: the progress pair, then success or failure text.
 */
package com.health.im.conversation.groupsettings.deletemember;

/**
 * The screen that removes members.
 */
public interface QuitGroupChatView {
    void showProgress();
    void hideProgress();
    void onQuitGroupChatSuccess(String result);
    void onQuitGroupChatFailure(String error);
}
