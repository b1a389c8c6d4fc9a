/*
 * Getter and setter holder for the information block of a push message; it does no conversion, so
 * type and read stay raw ints.
 */
package com.health.patient.messagecenter.bean;

import java.io.Serializable;

/**
 * 推送消息的 "information" 部分：消息Id、类型、参数、手机号、阅读状态、时间
 */
public class Information implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    /**
     * Raw number matching a PushMsgService.MessageType ordinal, for example 1 for MEDICAL_LAB.
     */
    private int type;
    private String params;
    private String telephone;
    /**
     * Raw number matching a MessageStatus ordinal: 0 for unread, 1 for read.
     */
    private int read;
    /**
     * Kept as the text it arrives in; nothing here parses it.
     */
    private String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
