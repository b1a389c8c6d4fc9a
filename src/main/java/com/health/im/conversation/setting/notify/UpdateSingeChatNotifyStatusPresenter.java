/*
 * Entry point a screen calls to request a new notify status.
 */
package com.health.im.conversation.setting.notify;

public interface UpdateSingeChatNotifyStatusPresenter {
    void updateNoticeStatus(String patientGuid, String shieldingStatus);
}
