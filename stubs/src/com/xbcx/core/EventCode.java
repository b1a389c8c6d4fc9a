/* Stands in for the xbcx IM SDK's EventCode (the SDK can't be had): the event codes the app runs or listens to. */
package com.xbcx.core;

public class EventCode {
    public static final int DB_SaveRecentChat = 1;
    public static final int DB_DeleteMessage = 2;
    public static final int IM_QuitGroupChat = 3;
}
