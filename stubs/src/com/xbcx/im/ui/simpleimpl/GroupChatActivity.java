/* Stands in for the xbcx IM SDK's group chat screen (the SDK can't be had): a chat with a group. */
package com.xbcx.im.ui.simpleimpl;

import com.xbcx.im.XMessage;
import com.xbcx.im.ui.ChatActivity;

public class GroupChatActivity extends ChatActivity {
    @Override
    protected int getFromType() {
        return XMessage.FROMTYPE_GROUP;
    }
}
