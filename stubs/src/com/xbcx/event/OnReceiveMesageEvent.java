/* Stands in for the xbcx IM SDK's OnReceiveMesageEvent (the SDK can't be had): EventBus event, a message was received. */
package com.xbcx.event;

import com.xbcx.im.XMessage;

public class OnReceiveMesageEvent {
    public XMessage mXMessage;

    public OnReceiveMesageEvent(XMessage mXMessage) {
        this.mXMessage = mXMessage;
    }
}
