/*
 * Event object carrying a new single-chat notify status as an integer.
 */
package com.health.im.event;

public class UpdateSingleChatNotifyStatusEvent {
    public int mNotifyStatus;

    public UpdateSingleChatNotifyStatusEvent(int newStatus) {
        mNotifyStatus = newStatus;
    }
}
