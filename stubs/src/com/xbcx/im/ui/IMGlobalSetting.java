/* Stands in for the xbcx IM SDK's IMGlobalSetting (the SDK can't be had): the app's choices of message class and chat screens. */
package com.xbcx.im.ui;

import com.xbcx.im.IMMessage;
import com.xbcx.im.XMessage;
import com.xbcx.im.XMessageFactory;
import com.xbcx.im.ui.simpleimpl.GroupChatActivity;
import com.xbcx.im.ui.simpleimpl.SingleChatActivity;

public class IMGlobalSetting {
    public static XMessageFactory msgFactory = new XMessageFactory() {
        @Override
        public XMessage createXMessage(String id, int type) {
            return new IMMessage(id, type);
        }
    };
    public static Class<?> singleChatActivityClass = SingleChatActivity.class;
    public static Class<?> groupChatActivityClass = GroupChatActivity.class;
}
