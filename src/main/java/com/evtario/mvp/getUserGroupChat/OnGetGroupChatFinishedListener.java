package com.evtario.mvp.getUserGroupChat;

/**
 * The outcome of the request for the user's discussion groups.
 */
public interface OnGetGroupChatFinishedListener {
    void onGetGroupChatSuccess(String result);
    void onGetGroupChatFailure(String error);
}
