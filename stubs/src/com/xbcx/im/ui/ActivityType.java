/* Stands in for the xbcx IM SDK's ActivityType (the SDK can't be had): opens the chat screen of a chat type. */
package com.xbcx.im.ui;

import android.app.Activity;
import android.content.Intent;

public class ActivityType {
    public static final int SingleChat = 1;
    public static final int GroupChat = 2;

    public static void launchChatActivity(Activity activity, int type, String id, String name) {
        Intent intent = new Intent(activity, type == GroupChat ? IMGlobalSetting.groupChatActivityClass
                : IMGlobalSetting.singleChatActivityClass);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }
}
