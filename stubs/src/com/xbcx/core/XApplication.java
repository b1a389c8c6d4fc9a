/* Stands in for the xbcx IM SDK's XApplication (the SDK can't be had): its chat display settings. */
package com.xbcx.core;

public class XApplication {
    /** Chat member views show the member's role. */
    public static boolean showChatRole() {
        return true;
    }
}
