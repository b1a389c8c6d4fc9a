/*
 * Screen-side callbacks a presenter drives: progress toggling and the update's success or failure
 * outcome.
 */
package com.health.im.conversation.setting.notify;

public interface UpdateSingeChatNotifyStatusView {
    void hideProgress();

    void showProgress();

    void onUpdateSingeChatNotifyStatusSuccess(String result);

    void onUpdateSingeChatNotifyStatusFailure(String message);
}
