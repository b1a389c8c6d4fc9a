/*
 * A show/hide progress pair around the request, then success with the reply text or failure with
 * the error.
 */
package com.health.im.conversation.groupsettings.addmember;

/**
 * The screen that adds members.
 */
public interface JoinGroupChatView {
    void showProgress();
    void hideProgress();
    void onJoinGroupChatSuccess(String result);
    void onJoinGroupChatFailure(String error);
}
