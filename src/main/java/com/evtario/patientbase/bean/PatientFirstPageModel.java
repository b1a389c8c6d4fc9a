/*
 * Holds the home page's hospital header as five text values that callers set and read directly,
 * with no checks or conversion.
 */
package com.evtario.patientbase.bean;

/**
 * The home page's hospital header from the server.
 */
public class PatientFirstPageModel {
    /**
     * Every field stays null until its setter runs.
     */
    private String hospital_guid;
    private String hospital_name;
    /**
     * The telephone is text, so its digits and any separators are kept exactly as given.
     */
    private String hospital_telephone;
    private String hospital_image;
    private String customer_service_xbkp;

    public String getHospital_guid() { return hospital_guid; }
    public void setHospital_guid(String v) { hospital_guid = v; }
    public String getHospital_name() { return hospital_name; }
    public void setHospital_name(String v) { hospital_name = v; }
    public String getHospital_telephone() { return hospital_telephone; }
    public void setHospital_telephone(String v) { hospital_telephone = v; }
    public String getHospital_image() { return hospital_image; }
    public void setHospital_image(String v) { hospital_image = v; }
    public String getCustomer_service_xbkp() { return customer_service_xbkp; }
    public void setCustomer_service_xbkp(String v) { customer_service_xbkp = v; }
}
