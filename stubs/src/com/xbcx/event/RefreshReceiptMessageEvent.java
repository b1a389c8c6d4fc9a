/* Stands in for the xbcx IM SDK's RefreshReceiptMessageEvent (the SDK can't be had): EventBus event, a sent message was confirmed and should be redrawn. */
package com.xbcx.event;

public class RefreshReceiptMessageEvent {
    public String messageId;

    public RefreshReceiptMessageEvent(String messageId) {
        this.messageId = messageId;
    }
}
