/* Stands in for the xbcx IM SDK's MessageReceiptReceiveEvent (the SDK can't be had): EventBus event, the server's receipt for a sent message packet. */
package com.xbcx.event;

public class MessageReceiptReceiveEvent {
    public String messagePacketId;

    public MessageReceiptReceiveEvent(String messagePacketId) {
        this.messagePacketId = messagePacketId;
    }
}
