/*
 * Carries a doctor's five text details and moves them between screens as a Parcelable.
 * writeToParcel packs the fields into one string array, and CREATOR rebuilds a new object from
 * that array by position.
 */
package com.evtario.patientbase.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A doctor as the server describes it; passed to the doctor detail under "doctor_info".
 */
public class DoctorInfo implements Parcelable {
    private String doctor_guid;
    private String doctor_name;
    private String doctor_title;
    private String department_name;
    private String introduction;

    public DoctorInfo() {
    }

    public String getDoctor_guid() { return doctor_guid; }
    public void setDoctor_guid(String v) { doctor_guid = v; }
    public String getDoctor_name() { return doctor_name; }
    public void setDoctor_name(String v) { doctor_name = v; }
    public String getDoctor_title() { return doctor_title; }
    public void setDoctor_title(String v) { doctor_title = v; }
    public String getDepartment_name() { return department_name; }
    public void setDepartment_name(String v) { department_name = v; }
    public String getIntroduction() { return introduction; }
    public void setIntroduction(String v) { introduction = v; }

    /**
     * Returns zero because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This array order is the contract that createFromParcel reads back by index; adding a
        // field means extending both places in the same order.
        dest.writeStringArray(new String[]{doctor_guid, doctor_name, doctor_title, department_name, introduction});
    }

    public static final Creator<DoctorInfo> CREATOR = new Creator<DoctorInfo>() {
        @Override
        public DoctorInfo createFromParcel(Parcel in) {
            String[] v = in.createStringArray();
            DoctorInfo info = new DoctorInfo();
            // Index 0 is the guid and index 4 the introduction, matching the order written in
            // writeToParcel.
            info.doctor_guid = v[0]; info.doctor_name = v[1]; info.doctor_title = v[2];
            info.department_name = v[3]; info.introduction = v[4];
            return info;
        }

        @Override
        public DoctorInfo[] newArray(int size) { return new DoctorInfo[size]; }
    };
}
