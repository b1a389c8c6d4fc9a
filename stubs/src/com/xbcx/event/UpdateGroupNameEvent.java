/* Stands in for the xbcx IM SDK's UpdateGroupNameEvent (the SDK can't be had): EventBus event, a group chat was renamed. */
package com.xbcx.event;

import com.xbcx.im.RecentChat;

public class UpdateGroupNameEvent {
    public RecentChat mChat;

    public UpdateGroupNameEvent(RecentChat mChat) {
        this.mChat = mChat;
    }
}
