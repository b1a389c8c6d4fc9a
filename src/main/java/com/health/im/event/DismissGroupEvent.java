package com.health.im.event;

import com.xbcx.im.RecentChat;

/**
 * The user left a discussion group or dismissed it.
 */
public class DismissGroupEvent {
    public RecentChat mChat;

    public DismissGroupEvent(RecentChat chat) {
        mChat = chat;
    }
}
