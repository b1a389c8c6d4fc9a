/* Stands in for the xbcx IM SDK's NotifyChatActivityEvent (the SDK can't be had): EventBus event, open chats redraw their messages. */
package com.xbcx.event;

public class NotifyChatActivityEvent {
}
