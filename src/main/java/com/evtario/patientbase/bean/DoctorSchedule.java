/*
 * Holds one bookable slot of a doctor as six text fields that callers set and read one by one; no
 * value is parsed or checked here.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;

/** One bookable time of a doctor. */
public class DoctorSchedule implements Serializable {
    /**
     * With no declared serialVersionUID, Java serialization checks a value derived from this
     * class's shape, so changing the members changes which serialized forms it accepts.
     */
    private String regDate;
    private String regWeekDay;
    private String regTime;
    private String regServiceType;
    private String regClass;
    private String regCost;

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getRegWeekDay() {
        return regWeekDay;
    }

    public void setRegWeekDay(String regWeekDay) {
        this.regWeekDay = regWeekDay;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public String getRegServiceType() {
        return regServiceType;
    }

    public void setRegServiceType(String regServiceType) {
        this.regServiceType = regServiceType;
    }

    public String getRegClass() {
        return regClass;
    }

    public void setRegClass(String regClass) {
        this.regClass = regClass;
    }

    /**
     * The cost stays text as given; no number is parsed from it here.
     */
    public String getRegCost() {
        return regCost;
    }

    public void setRegCost(String regCost) {
        this.regCost = regCost;
    }
}
