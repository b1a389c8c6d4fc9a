/*
 * Stores the user's notice status for a chat as a string flag and derives from it whether
 * notifications are muted.
 */
package com.health.im.chat.domain;

import android.text.TextUtils;

import java.io.Serializable;

public class UserSetting implements Serializable{

    public static final String MUTE_NOTIFICATIONS_TURN_ON  = "1";

    public static final String MUTE_NOTIFICATIONS_TURN_OFF  = "0";

    public static final String TYPE_NOTICE_STATUS = "noticeStatus";

    private String noticeStatus;

    private static final long serialVersionUID = 861950506809717579L;

    public String getNoticeStatus() {
        return noticeStatus;
    }

    public void setNoticeStatus(String noticeStatus) {
        this.noticeStatus = noticeStatus;
    }

    @Override
    public String toString() {
        return "UserSetting{" +
                "noticeStatus='" + noticeStatus + '\'' +
                '}';
    }

    /**
     * Only the exact string "1" counts as muted; null, empty, "0" or any other value yields false.
     */
    public boolean isMuteNotificationStatus() {
        return (TextUtils.isEmpty(noticeStatus) ? false : MUTE_NOTIFICATIONS_TURN_ON.equals(noticeStatus));
    }
}
