package com.evtario.patientbase.bean;

import java.util.ArrayList;

/**
 * The "data" of the server's card replies: the user's cards.
 */
public class RegistrationCardModel {

    private ArrayList<RegistrationCard> card_array;

    public ArrayList<RegistrationCard> getCard_array() { return card_array; }
    public void setCard_array(ArrayList<RegistrationCard> card_array) { this.card_array = card_array; }
}
