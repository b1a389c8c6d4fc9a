/* Stands in for the xbcx IM SDK's OnSendMesageEvent (the SDK can't be had): EventBus event, a message was sent. */
package com.xbcx.event;

import com.xbcx.im.XMessage;

public class OnSendMesageEvent {
    public XMessage mXMessage;

    public OnSendMesageEvent(XMessage mXMessage) {
        this.mXMessage = mXMessage;
    }
}
