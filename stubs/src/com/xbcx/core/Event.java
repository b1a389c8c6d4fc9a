/* Stands in for the xbcx IM SDK's Event (the SDK can't be had): one run of an event code with its parameters. */
package com.xbcx.core;

public class Event {
    private final int mEventCode;
    private final Object[] mParams;

    public Event(int eventCode, Object... params) {
        mEventCode = eventCode;
        mParams = params;
    }

    public int getEventCode() {
        return mEventCode;
    }

    public Object getParamAtIndex(int index) {
        return mParams != null && index < mParams.length ? mParams[index] : null;
    }
}
