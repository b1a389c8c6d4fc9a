package com.health.im.conversation.groupsettings.getdetail;

/**
 * The screen that shows the detail.
 */
public interface GetGroupChatDetailView {
    void showProgress();
    void hideProgress();
    void onGetGroupChatDetailSuccess(String result);
    void onGetGroupChatDetailFailure(String error);
}
