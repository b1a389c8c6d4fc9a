package com.evtario.patientbase.event;

import com.evtario.patientbase.bean.RegistrationCard;

import java.util.ArrayList;

/**
 * The user's cards changed; mCardList is the new list, or null when the reply held none.
 */
public class RefreshRegistrationCardEvent {

    public ArrayList<RegistrationCard> mCardList;

    public RefreshRegistrationCardEvent(ArrayList<RegistrationCard> cardList) {
        this.mCardList = cardList;
    }
}
