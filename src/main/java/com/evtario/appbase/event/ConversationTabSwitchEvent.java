package com.evtario.appbase.event;

/** Asks the main screen to switch to the conversation tab. */
public class ConversationTabSwitchEvent {
    public int imOriginalStatus;

    public ConversationTabSwitchEvent(int imOriginalStatus) {
        this.imOriginalStatus = imOriginalStatus;
    }
}
