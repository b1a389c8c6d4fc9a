/* Stands in for the xbcx IM SDK's SendPlugin (the SDK can't be had): one of the chat's send buttons besides text. */
package com.xbcx.im.ui;

public class SendPlugin {
    /** The system's file chooser (the result goes to onFileChooseResult). */
    public static final int SENDTYPE_CHOOSEFILE = 5;
    public static final int SENDTYPE_LOCATION = 6;
    /** The app's own file picker. */
    public static final int SENDTYPE_FILE = 7;

    private final int mSendType;

    public SendPlugin(int sendType) {
        mSendType = sendType;
    }

    public int getSendType() {
        return mSendType;
    }
}
