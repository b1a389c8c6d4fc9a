package com.health.im.chat.event;

/**
 * The group-send history was cleared.
 */
public class GroupMsgClearEvent {
}
