package com.health.im.event;

/**
 * A discussion group was made from a single chat.
 */
public class CreateGroupChatSuccessEvent {
}
