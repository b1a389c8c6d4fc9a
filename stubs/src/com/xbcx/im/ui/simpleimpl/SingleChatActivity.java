/* Stands in for the xbcx IM SDK's single chat screen (the SDK can't be had): a chat with one user. */
package com.xbcx.im.ui.simpleimpl;

import com.xbcx.im.XMessage;
import com.xbcx.im.ui.ChatActivity;

public class SingleChatActivity extends ChatActivity {
    @Override
    protected int getFromType() {
        return XMessage.FROMTYPE_SINGLE;
    }
}
