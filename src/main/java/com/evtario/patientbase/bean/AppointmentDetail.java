/*
 * Public fields, each with a matching getter. All the text values are strings, the cost among
 * them, and the four last fields are ints. Nothing is checked or converted here.
 */
package com.evtario.patientbase.bean;

/** The "data" of the appointment detail reply. */
public class AppointmentDetail {
    public String appointment_guid, time, doctor_name, doctor_title, department_name, reg_class, reg_cost;
    public String patient_name, patient_mobile, telephone, card_id, card_no, card_money;
    /**
     * Null unless set; the getter returns the field's own array, so a change to it shows here.
     */
    public String[] prompt_array;
    /**
     * Each int is 0 until set.
     */
    public int finished, payment_status, card_delete, can_curr_day_pay;

    public String getAppointment_guid() { return appointment_guid; }
    public String getTime() { return time; }
    public String getDoctor_name() { return doctor_name; }
    public String getDoctor_title() { return doctor_title; }
    public String getDepartment_name() { return department_name; }
    public String getReg_class() { return reg_class; }
    public String getReg_cost() { return reg_cost; }
    public String getPatient_name() { return patient_name; }
    public String getPatient_mobile() { return patient_mobile; }
    public String getTelephone() { return telephone; }
    public String getCard_id() { return card_id; }
    public String getCard_no() { return card_no; }
    public String getCard_money() { return card_money; }
    public String[] getPrompt_array() { return prompt_array; }
    public int getFinished() { return finished; }
    public int getPayment_status() { return payment_status; }
    public int getCard_delete() { return card_delete; }
    public int getCan_curr_day_pay() { return can_curr_day_pay; }
}
