/*
 * Plain holder of one sent message. GroupMsgListAdapter reads msg, turns send_time into a Date and
 * joins the names in contact_array.
 */
package com.health.im.chat.domain;

import java.util.List;

/**
 * One sent group-send message: its text, send time (ms) and recipients.
 */
public class GroupMsgInfo {

    private String msg;
    /**
     * Epoch milliseconds; zero until it is set.
     */
    private long send_time;
    private List<GroupMsgPeopleInfo> contact_array;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getSend_time() {
        return send_time;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public List<GroupMsgPeopleInfo> getContact_array() {
        return contact_array;
    }

    public void setContact_array(List<GroupMsgPeopleInfo> contact_array) {
        this.contact_array = contact_array;
    }
}
