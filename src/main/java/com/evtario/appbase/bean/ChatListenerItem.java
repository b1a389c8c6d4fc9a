/*
 * Chat-listener record holding a doctor IM ID and a send time, transferable both by Java
 * serialization and by Android Parcel. Identity rests on the ID alone, so sets and lists treat two
 * entries for the same doctor as equal whatever their send times.
 */
package com.evtario.appbase.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChatListenerItem implements Serializable, Parcelable {

    private static final long serialVersionUID = -3655818793559639327L;

    /**
     * Fields are read back in the same order writeToParcel writes them: the ID string first, then
     * the send time.
     */
    public static final Creator<ChatListenerItem> CREATOR = new Creator<ChatListenerItem>() {
        @Override
        public ChatListenerItem createFromParcel(Parcel source) {
            ChatListenerItem bs = new ChatListenerItem();
            bs.doctor_im_id = source.readString();
            bs.send_time = source.readLong();
            return bs;
        }

        @Override
        public ChatListenerItem[] newArray(int size) {
            return new ChatListenerItem[size];
        }
    };

    private String doctor_im_id;
    private long send_time;

    public String getDoctor_im_id() {
        return doctor_im_id;
    }

    public void setDoctor_im_id(String doctor_im_id) {
        this.doctor_im_id = doctor_im_id;
    }

    public long getSend_time() {
        return send_time;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    /**
     * Only doctor_im_id is compared; send_time plays no part, so items at 100 and 200 ms with the
     * same ID are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (o instanceof ChatListenerItem) {
            ChatListenerItem t = (ChatListenerItem) o;
            return t.getDoctor_im_id().equals(this.getDoctor_im_id());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the ID, with a null ID hashing to 0.
        return doctor_im_id == null ? 0 : doctor_im_id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(doctor_im_id);
        dest.writeLong(send_time);
    }
}
