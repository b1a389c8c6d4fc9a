/*
 * Contract for sending a notify-status change and delivering the outcome to a listener.
 */
package com.health.im.conversation.setting.notify;

public interface UpdateSingeChatNotifyStatusInteractor {
    void updateNoticeStatus(String patientGuid, String shieldingStatus, OnUpdateSingeChatNotifyStatusFinishedListener listener);
}
