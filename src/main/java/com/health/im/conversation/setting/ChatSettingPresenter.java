package com.health.im.conversation.setting;

public interface ChatSettingPresenter {
    /** Loads the chat peer's profile; showProgress shows the loading view meanwhile. */
    void getChatSetting(String conversationId, boolean showProgress);
}
