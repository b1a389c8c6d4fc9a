package com.health.im.chat.event;

import com.health.im.chat.domain.GroupMsgInfo;

import java.util.ArrayList;

/**
 * The group-send history was loaded from the server.
 */
public class RefreshGroupMsgListEvent {
    public ArrayList<GroupMsgInfo> groupMsgList;

    public RefreshGroupMsgListEvent(ArrayList<GroupMsgInfo> groupMsgList) {
        this.groupMsgList = groupMsgList;
    }
}
