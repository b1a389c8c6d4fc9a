package com.evtario.mvp.getUserGroupChat;

/**
 * Sends the request for the user's discussion groups.
 */
public interface GetGroupChatInteractor {
    void getGroupChat(String filter, OnGetGroupChatFinishedListener listener);
}
