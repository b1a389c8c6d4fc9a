/*
 * Serializable pair of a referral string and its int status, the same two values that
 * PatientInfoModel holds under the same names. The accessors only store and return them.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;

public class ReferralModel  implements Serializable {

    private static final long serialVersionUID = 4755784334388192050L;
    private String referral;
    private int referral_status;
    
    public String getReferral() {
        return referral;
    }
    public int getReferral_status() {
        return referral_status;
    }
    public void setReferral_status(int referral_status) {
        this.referral_status = referral_status;
    }
    public void setReferral(String referral) {
        this.referral = referral;
    }
}
