/*
 * Plain holder of one recipient. GroupMsgListAdapter reads only name, joining it into a row's line
 * of recipients; user_guid and user_type are carried as they are.
 */
package com.health.im.chat.domain;

/**
 * One recipient of a group-send message.
 */
public class GroupMsgPeopleInfo {

    private String user_guid;
    private String user_type;
    private String name;

    public String getUser_guid() {
        return user_guid;
    }

    public void setUser_guid(String user_guid) {
        this.user_guid = user_guid;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
