/*
 * Holds a list of ChatListenerItem entries, a date string and a user id, each read and written
 * through its own getter and setter.
 */
package com.evtario.appbase.bean;

import java.util.ArrayList;

/**
 * The doctors a user's messages were already answered by (or reported for) on one day.
 */
public class ChatListenerInfo {

    /**
     * Starts as an empty list, so a fresh object returns a non-null list until setItem_array
     * replaces it, possibly with null.
     */
    private ArrayList<ChatListenerItem> item_array = new ArrayList<ChatListenerItem>();
    private String current_date;
    private String user_id;

    public ArrayList<ChatListenerItem> getItem_array() {
        return item_array;
    }

    public void setItem_array(ArrayList<ChatListenerItem> item_array) {
        this.item_array = item_array;
    }

    public String getCurrent_date() {
        return current_date;
    }

    public void setCurrent_date(String current_date) {
        this.current_date = current_date;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
