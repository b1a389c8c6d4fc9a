/* Stands in for the xbcx IM SDK's RecentChatManager (the SDK can't be had): the conversation list, kept in XDB. */
package com.xbcx.im;

import android.text.TextUtils;

import com.xbcx.im.db.XDB;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecentChatManager {
    private static RecentChatManager sInstance;

    public static synchronized RecentChatManager getInstance() {
        if (sInstance == null) {
            sInstance = new RecentChatManager();
        }
        return sInstance;
    }

    /** Newest first. */
    public List<RecentChat> getAllRecentChat() {
        List<RecentChat> list = XDB.getInstance().readRecentChats();
        Collections.sort(list, new Comparator<RecentChat>() {
            @Override
            public int compare(RecentChat a, RecentChat b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return list;
    }

    public RecentChat getRecentChat(String id) {
        return XDB.getInstance().readRecentChat(id);
    }

    public void updateRecentChatTop(String id, boolean top) {
        RecentChat chat = getRecentChat(id);
        if (chat != null) {
            chat.setmIsTop(top);
            XDB.getInstance().saveRecentChat(chat);
        }
    }

    public void deleteRecentChat(String id) {
        XDB.getInstance().deleteRecentChat(id);
    }

    /** Puts the message's chat on top of the list; name is the chat's name when known. */
    public void onMessage(XMessage m, String name) {
        RecentChat chat = getRecentChat(m.getUserId());
        if (chat == null) {
            chat = new RecentChat(m.getUserId());
            chat.setActivityType(m.getFromType());
        }
        if (!TextUtils.isEmpty(name)) {
            chat.setName(name);
        }
        chat.setTime(m.getSendTime());
        chat.setContent(m.getType() == XMessage.TYPE_FILE ? "[文件]" + m.getDisplayName()
                : m.getType() == XMessage.TYPE_LOCATION ? "[位置]" + m.getContent() : m.getContent());
        XDB.getInstance().saveRecentChat(chat);
    }
}
