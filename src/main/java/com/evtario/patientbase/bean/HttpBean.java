package com.evtario.patientbase.bean;

/**
 * A small reply for the web page: the device's unique id.
 */
public class HttpBean {
    private String uniqueId;

    public String getUniqueId() { return uniqueId; }
    public void setUniqueId(String uniqueId) { this.uniqueId = uniqueId; }
}
