package com.health.im.event;

/**
 * The conversation list changed (a conversation was pinned or unpinned) and should reload.
 */
public class NotificationConversationEvent {
}
