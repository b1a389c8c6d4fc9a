package com.evtario.mvp.getUserGroupChat;

/**
 * Loads the user's discussion groups.
 */
public interface GetGroupChatPresenter {
    void getGroupChat(String filter);
}
