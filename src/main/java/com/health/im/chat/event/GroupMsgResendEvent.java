package com.health.im.chat.event;

import com.health.im.chat.domain.GroupMsgInfo;

/**
 * Send a group-send message again to the same recipients.
 */
public class GroupMsgResendEvent {
    public GroupMsgInfo mInfo;

    public GroupMsgResendEvent(GroupMsgInfo info) {
        mInfo = info;
    }
}
