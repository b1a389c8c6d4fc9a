/*
 * Fields are filled by setters or from a Parcel. writeToParcel and CREATOR move all eight fields
 * in one fixed order, and equality and hashing look only at the id.
 */
package com.evtario.patientbase.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One appointment of the user's list. Two appointments are equal when their ids are, so a copy
 * that went through an Intent still finds its entry in a list.
 */
public class Appointment implements Parcelable {
    private String id;
    private String type;
    private int status;
    private int payment_status;
    private String time;
    private String doctor_name;
    private String department_name;
    private String reg_class;

    /**
     * No-argument constructor used by CREATOR, which then sets the fields directly.
     */
    public Appointment() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getPayment_status() { return payment_status; }
    public void setPayment_status(int payment_status) { this.payment_status = payment_status; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getDoctor_name() { return doctor_name; }
    public void setDoctor_name(String doctor_name) { this.doctor_name = doctor_name; }
    public String getDepartment_name() { return department_name; }
    public void setDepartment_name(String department_name) { this.department_name = department_name; }
    public String getReg_class() { return reg_class; }
    public void setReg_class(String reg_class) { this.reg_class = reg_class; }

    @Override
    public boolean equals(Object o) {
        // A null id makes equals false for any argument; other fields, such as status, never
        // affect the result.
        return o instanceof Appointment && id != null && id.equals(((Appointment) o).id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, and equal ids give equal hashes, in step with equals.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order id, type, status, payment_status, time, doctor_name,
        // department_name, reg_class. createFromParcel reads in that same order, so a new field
        // must go at the same place in both.
        dest.writeString(id);
        dest.writeString(type);
        dest.writeInt(status);
        dest.writeInt(payment_status);
        dest.writeString(time);
        dest.writeString(doctor_name);
        dest.writeString(department_name);
        dest.writeString(reg_class);
    }

    public static final Creator<Appointment> CREATOR = new Creator<Appointment>() {
        @Override
        public Appointment createFromParcel(Parcel in) {
            // Reads in write order into the private fields, which the nested creator class may set
            // directly.
            Appointment a = new Appointment();
            a.id = in.readString();
            a.type = in.readString();
            a.status = in.readInt();
            a.payment_status = in.readInt();
            a.time = in.readString();
            a.doctor_name = in.readString();
            a.department_name = in.readString();
            a.reg_class = in.readString();
            return a;
        }

        @Override
        public Appointment[] newArray(int size) {
            return new Appointment[size];
        }
    };
}
