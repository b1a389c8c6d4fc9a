/* Stands in for the xbcx IM SDK's IMMessage (the SDK can't be had): the chat message class the SDK makes. */
package com.xbcx.im;

public class IMMessage extends XMessage {

    public IMMessage(String id) {
        super(id, 0);
    }

    public IMMessage(String id, int type) {
        super(id, type);
    }
}
