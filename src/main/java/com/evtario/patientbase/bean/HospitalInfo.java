/*
 * Carries a hospital's eight text details, moves them between screens as a Parcelable, and can
 * save a copy on the device. writeToParcel packs the fields into one string array and CREATOR
 * rebuilds them by position, so both must list the fields in the same order.
 * updateHospitalIntroduction writes the whole object as JSON into the app's shared preferences,
 * under a key built from the guid.
 */
package com.evtario.patientbase.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.health.im.AppSharedPreferencesHelper;

/**
 * A hospital as the server describes it; passed between screens under "hospital_info".
 */
public class HospitalInfo implements Parcelable {
    private String hospital_guid;
    private String name;
    private String image;
    private String icon;
    private String grade_name;
    private String introduction;
    private String address;
    private String telephone;

    public HospitalInfo() {
    }

    /** The guid, the same value as hospital_guid. */
    public String getGuid() { return hospital_guid; }
    public String getHospital_guid() { return hospital_guid; }
    public void setHospital_guid(String v) { hospital_guid = v; }
    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public String getImage() { return image; }
    public void setImage(String v) { image = v; }
    public String getIcon() { return icon; }
    public void setIcon(String v) { icon = v; }
    public String getGrade_name() { return grade_name; }
    public void setGrade_name(String v) { grade_name = v; }
    public String getIntroduction() { return introduction; }
    public void setIntroduction(String v) { introduction = v; }
    public String getAddress() { return address; }
    public void setAddress(String v) { address = v; }
    public String getTelephone() { return telephone; }
    public void setTelephone(String v) { telephone = v; }

    /** Keeps the hospital's latest introduction on the device, under its guid. */
    public static void updateHospitalIntroduction(Context context, HospitalInfo info) {
        // The key is "hospital_info_" plus the guid, so guid h1 gives hospital_info_h1, and a
        // later call for the same guid replaces that entry; commit writes synchronously on the
        // calling thread.
        AppSharedPreferencesHelper.getSharedPreferences().edit()
                .putString("hospital_info_" + info.getGuid(), JSON.toJSONString(info)).commit();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the indexes read in createFromParcel, from the guid at 0 to the
        // telephone at 7.
        dest.writeStringArray(new String[]{hospital_guid, name, image, icon, grade_name, introduction, address, telephone});
    }

    public static final Creator<HospitalInfo> CREATOR = new Creator<HospitalInfo>() {
        @Override
        public HospitalInfo createFromParcel(Parcel in) {
            String[] v = in.createStringArray();
            HospitalInfo info = new HospitalInfo();
            // Values are read by position, so an array written in another field order would shift
            // values into the wrong fields.
            info.hospital_guid = v[0]; info.name = v[1]; info.image = v[2]; info.icon = v[3];
            info.grade_name = v[4]; info.introduction = v[5]; info.address = v[6]; info.telephone = v[7];
            return info;
        }

        @Override
        public HospitalInfo[] newArray(int size) { return new HospitalInfo[size]; }
    };
}
