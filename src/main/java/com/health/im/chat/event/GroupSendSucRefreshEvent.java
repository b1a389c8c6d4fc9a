/*
 * Event-bus payload: mInfo is the sent message, set once in the constructor.
 */
package com.health.im.chat.event;

import com.health.im.chat.domain.GroupMsgInfo;

/**
 * A group-send message was sent.
 */
public class GroupSendSucRefreshEvent {
    public GroupMsgInfo mInfo;

    public GroupSendSucRefreshEvent(GroupMsgInfo info) {
        mInfo = info;
    }
}
