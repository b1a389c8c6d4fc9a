/*
 * Callback pair reporting whether a single-chat notify-status update succeeded or failed.
 */
package com.health.im.conversation.setting.notify;

public interface OnUpdateSingeChatNotifyStatusFinishedListener {
    void onUpdateSingeChatNotifyStatusSuccess(String result);

    void onUpdateSingeChatNotifyStatusFailure(String message);
}
