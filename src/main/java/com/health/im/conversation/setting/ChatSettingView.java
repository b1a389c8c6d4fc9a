package com.health.im.conversation.setting;

/**
 * The single-chat settings screen as its presenter sees it.
 */
public interface ChatSettingView {
    void showProgress();

    void hideProgress();

    void refreshChatSettingSuccess(String result);

    void refreshChatSettingFailure(String result);
}
