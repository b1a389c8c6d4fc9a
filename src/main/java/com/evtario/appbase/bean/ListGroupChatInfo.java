/*
 * Plain serializable holder of a group id and a group name, each read and written through its own
 * getter and setter.
 */
package com.evtario.appbase.bean;

import java.io.Serializable;

/**
 * One of the user's discussion groups in the group list.
 */
public class ListGroupChatInfo implements Serializable {
    /**
     * A fixed version id, so Java serialization does not compute one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String groupId;
    private String groupName;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
