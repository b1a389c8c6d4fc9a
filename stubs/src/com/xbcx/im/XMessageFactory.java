/* Stands in for the xbcx IM SDK's message factory (the SDK can't be had): makes the message objects of a type. */
package com.xbcx.im;

public interface XMessageFactory {
    XMessage createXMessage(String id, int type);
}
