/*
 * Serializable holder for a group chat list; the list is stored and returned as given and is null
 * until set.
 */
package com.evtario.appbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * * 功能描述：群列表
 */
public class ListGroupChatModel implements Serializable {
    private static final long serialVersionUID = 1960189180548358094L;
    
    private ArrayList<ListGroupChatInfo> list;

    public ArrayList<ListGroupChatInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ListGroupChatInfo> list) {
        this.list = list;
    }

}
