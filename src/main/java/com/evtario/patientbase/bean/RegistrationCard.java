/*
 * Carries one of the user's visiting cards and moves it between screens as a Parcelable.
 * writeToParcel writes the five strings and then the two ints field by field, and CREATOR reads
 * them back in exactly that order into a new card.
 */
package com.evtario.patientbase.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A visiting (registration) card of the user, as the server sends it.
 */
public class RegistrationCard implements Parcelable {

    private String card_id;
    private String card_no;
    private String name;
    private String id_card;
    private String telephone;
    /**
     * gender and is_default are plain ints, so a card built without setting them reports 0.
     */
    private int gender;
    private int is_default;

    public String getCard_id() { return card_id; }
    public void setCard_id(String card_id) { this.card_id = card_id; }
    public String getCard_no() { return card_no; }
    public void setCard_no(String card_no) { this.card_no = card_no; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getId_card() { return id_card; }
    public void setId_card(String id_card) { this.id_card = id_card; }
    public String getTelephone() { return telephone; }
    public void setTelephone(String telephone) { this.telephone = telephone; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getIs_default() { return is_default; }
    public void setIs_default(int is_default) { this.is_default = is_default; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format: createFromParcel reads the same sequence, so
        // reordering or inserting a value in only one place shifts every later field.
        dest.writeString(card_id);
        dest.writeString(card_no);
        dest.writeString(name);
        dest.writeString(id_card);
        dest.writeString(telephone);
        dest.writeInt(gender);
        dest.writeInt(is_default);
    }

    public static final Creator<RegistrationCard> CREATOR = new Creator<RegistrationCard>() {
        @Override
        public RegistrationCard createFromParcel(Parcel source) {
            RegistrationCard card = new RegistrationCard();
            // A string written as null reads back as null, because Parcel's writeString and
            // readString carry nulls.
            card.card_id = source.readString();
            card.card_no = source.readString();
            card.name = source.readString();
            card.id_card = source.readString();
            card.telephone = source.readString();
            // The ints were written after the strings, so these reads must stay after the five
            // readString calls.
            card.gender = source.readInt();
            card.is_default = source.readInt();
            return card;
        }

        @Override
        public RegistrationCard[] newArray(int size) {
            return new RegistrationCard[size];
        }
    };
}
