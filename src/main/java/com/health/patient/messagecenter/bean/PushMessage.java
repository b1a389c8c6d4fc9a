/*
 * Holds one push message as two parts and renders both for logging. The Aps part carries title,
 * alert, sound and badge. The Information part carries id, params, type, telephone, read flag and
 * date.
 */
package com.health.patient.messagecenter.bean;

import java.io.Serializable;

/**
 * 消息中心bean
 * 
 */
public class PushMessage implements Serializable {

   
    private static final long serialVersionUID = 1412065475732097836L;
    private Aps aps;
    private Information information;

    public Aps getAps() {
        return aps;
    }

    public Information getInformation() {
        return information;
    }

    public void setAps(Aps aps) {
        this.aps = aps;
    }

    public void setInformation(Information information) {
        this.information = information;
    }

    /**
     * toString
     * 
     * @return string
     */
    @Override
    public String toString() {
        // Both aps and information must be set first, since every field is read through them and a
        // null part throws NullPointerException.
        return "id: " + information.getId() + ", param: " + information.getParams() + ", type: " + information.getType()
                + ", telephone: " + information.getTelephone() + ", read: " + information.getRead() + ", date: "
                + information.getDate() + ", title: " + aps.getTitle() + ", sound: " + aps.getSound() + ", alert: "
                + aps.getAlert() + ", badge: " + aps.getBadge();
    }
}
