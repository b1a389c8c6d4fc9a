/*
 * Carries three unread message counts, for medical exams, medical lab results and outpatient
 * payments, as plain int fields with getters and setters.
 */
package com.health.patient.messagecenter.bean;

import java.io.Serializable;

/**
 * Description:  查询各科未读消息数量
 */
public class RedPointInfo implements Serializable {
    private static final long serialVersionUID = -6665876833587790091L;

    /**
     * Each count stays 0 until its setter is called.
     */
    private int medicalExam;

    private int medicalLab;

    private int outPayment;

    public int getMedicalExam() {
        return medicalExam;
    }

    public int getMedicalLab() {
        return medicalLab;
    }

    public int getOutPayment() {
        return outPayment;
    }

    public void setMedicalExam(int medicalExam) {
        this.medicalExam = medicalExam;
    }

    public void setMedicalLab(int medicalLab) {
        this.medicalLab = medicalLab;
    }

    public void setOutPayment(int outPayment) {
        this.outPayment = outPayment;
    }
}
