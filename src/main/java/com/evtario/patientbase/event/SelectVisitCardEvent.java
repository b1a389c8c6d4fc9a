package com.evtario.patientbase.event;

import com.evtario.patientbase.bean.RegistrationCard;

/**
 * A card picked in the card list; mFuncId is the web page's callback when a page asked for it.
 */
public class SelectVisitCardEvent {

    public String mFuncId;
    public RegistrationCard mCard;

    public SelectVisitCardEvent(String funcId, RegistrationCard card) {
        this.mFuncId = funcId;
        this.mCard = card;
    }
}
