/*
 * Plain getter and setter holder with no validation; the badge is an int that stays 0 when unset.
 */
package com.health.patient.messagecenter.bean;

import java.io.Serializable;

/**
 * 推送消息的 "aps" 部分：标题、内容、声音、角标
 */
public class Aps implements Serializable {
    /**
     * Kept fixed so Java serialization accepts stored instances after compatible class changes.
     */
    private static final long serialVersionUID = 1L;
    private String title;
    private String alert;
    private String sound;
    private int badge;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }
}
