/*
 * Describes the current user's profile and carries it between Android components as a Parcelable,
 * through Java serialization, and out of a local database row. writeToParcel and CREATOR must
 * write and read the same thirteen values in the same order. parseDoctorModel fills an instance
 * from the first row of a cursor using MyInfoDB column names. clone copies a subset of fields into
 * a fresh instance.
 */
package com.evtario.patientbase.bean;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.seldavio.http.EvtarioHttpRequestUtil;
import com.evtario.mvp.articlelist.model.TimeInfo;
import com.evtario.patientbase.db.MyInfoDB;

import java.io.Serializable;

/**
 * 用户
 * 
 */
public class PatientInfoModel  implements Parcelable, Serializable {
    private static final long serialVersionUID = 4608140308060096358L;
    private String guid; /* 用户id*/
    private String name; /*用户真实姓名*/
    private int gender; /*用户性别*/
    private String avatar; /*用户头像url*/
    private String mobile; /*用户手机号*/
    private String id_card; /*用户身份证号*/
    private String residence;/*用户现居地址*/
    private String audit;/*用户当前完整度*/
    private int age;
    private String referral;
    private int referral_status;
    /**
     * There are two birthday forms: birthdate holds a TimeInfo, while brithdayStr holds the text
     * that parseDoctorModel reads from the birthdate column. Neither is derived from the other
     * here.
     */
    private TimeInfo birthdate;
    private String brithdayStr;
    public String getGuid() {
        return guid;
    }
       
    public void setGuid(String guid) {
        this.guid = guid;
    }
 
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Returns the stored value passed through EvtarioHttpRequestUtil.getFullAvatarUrl, not the raw
     * field. writeToParcel writes the raw field instead, so a parcel carries the avatar exactly as
     * it was set.
     */
    public String getAvatar() {
        return  EvtarioHttpRequestUtil.getFullAvatarUrl(avatar); 
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }
    
    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }
    
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
    
    public TimeInfo getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(TimeInfo birthdate) {
        this.birthdate = birthdate;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flag mask is 0.
        return 0;
    }
    public String getReferral() {
        return referral;
    }

    public int getReferral_status() {
        return referral_status;
    }
    public void setReferral(String referral) {
        this.referral = referral;
    }
    public void setReferral_status(int referral_status) {
        this.referral_status = referral_status;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. createFromParcel reads back guid, name, gender,
        // birthdate, avatar, mobile, id_card, residence, audit, age, brithdayStr, referral and
        // referral_status in exactly this sequence, so a new field must go at the same position on
        // both sides.
        dest.writeString(this.guid);
        dest.writeString(this.name);
        dest.writeInt(this.gender);
        // birthdate is written as a nested Parcelable and may be null; the reader rebuilds it with
        // TimeInfo's class loader.
        dest.writeParcelable(this.birthdate, 0);
        dest.writeString(this.avatar);
        dest.writeString(this.mobile);
        dest.writeString(this.id_card);
        dest.writeString(this.residence);
        dest.writeString(this.audit);
        dest.writeInt(this.age);
        dest.writeString(this.brithdayStr);
        dest.writeString(this.referral);
        dest.writeInt(this.referral_status);
    }

    public static final Creator<PatientInfoModel> CREATOR = new Creator<PatientInfoModel>() {
        @Override
        public PatientInfoModel createFromParcel(Parcel source) {
            // Fields are assigned directly rather than through setters, so the URL handling in
            // getAvatar plays no part in rebuilding.
            PatientInfoModel bs = new PatientInfoModel();
            bs.guid = source.readString();
            bs.name = source.readString();
            bs.gender = source.readInt();
            bs.birthdate = source.readParcelable(TimeInfo.class
                    .getClassLoader());
            bs.avatar = source.readString();
            bs.mobile = source.readString();
            bs.id_card = source.readString();
            bs.residence = source.readString();
            bs.audit = source.readString();
            bs.age = source.readInt();
            bs.brithdayStr = source.readString();
            bs.referral = source.readString();
            bs.referral_status = source.readInt();
            return bs;
        }

        @Override
        public PatientInfoModel[] newArray(int size) {
            return new PatientInfoModel[size];
        }
    };

    /**
     * Builds a new instance from the argument, not from this object. It copies age, audit,
     * birthdate, gender, id_card, name, residence and mobile. guid, avatar, referral,
     * referral_status and brithdayStr stay at their defaults, and birthdate is shared by
     * reference.
     */
    public PatientInfoModel clone(PatientInfoModel model){
        PatientInfoModel tmpMode = new PatientInfoModel();
        tmpMode.age = model.age;
        tmpMode.audit = model.audit;
        tmpMode.birthdate = model.birthdate;
        tmpMode.gender = model.gender;
        tmpMode.id_card = model.id_card;
        tmpMode.name = model.name;
        tmpMode.residence = model.residence;
        tmpMode.mobile = model.mobile;
        return tmpMode;
    }
    
    /**
     * This overload takes a PatientInfoModel and is separate from Object.equals. It compares only
     * age, gender and name, so two users with different guids can still match. It requires a
     * non-null model and a non-null name on this object.
     */
    public boolean equals(PatientInfoModel model) {
        return age == model.age && gender == model.gender
                && name.equals(model.name);
    }
    
    public static PatientInfoModel parseDoctorModel(Context context,
            Cursor c) {
        // Stays null when the cursor is null or has no rows, so callers must handle a null result.
        PatientInfoModel user = null;
        // Only the first row is read; any further rows are ignored.
        if (c != null && c.moveToFirst()) {
            user = new PatientInfoModel();
            user.setAge(c.getInt(c.getColumnIndex(MyInfoDB.Columns.AGE
                    .getName())));
            user.setAudit(c.getString(c.getColumnIndex(MyInfoDB.Columns.AUDIT
                    .getName())));
            user.setAvatar(c.getString(c.getColumnIndex(MyInfoDB.Columns.AVATAR
                    .getName())));
            // The BIRTHDATE column is read as text into brithdayStr, and the TimeInfo birthdate is
            // left null.
            user.setBrithdayStr(c.getString(c.getColumnIndex(MyInfoDB.Columns.BIRTHDATE
                    .getName())));
            user.setGender(c.getInt(c.getColumnIndex(MyInfoDB.Columns.GENDER
                    .getName())));
            user.setGuid(c.getString(c.getColumnIndex(MyInfoDB.Columns.USER_GUID
                    .getName())));
            user.setId_card(c.getString(c.getColumnIndex(MyInfoDB.Columns.ID_CARD
                    .getName())));
            user.setMobile(c.getString(c.getColumnIndex(MyInfoDB.Columns.MOBILE
                    .getName())));
            user.setName(c.getString(c.getColumnIndex(MyInfoDB.Columns.PATIENT_NAME
                    .getName())));
            user.setResidence(c.getString(c.getColumnIndex(MyInfoDB.Columns.RESIDENCE
                    .getName())));
            user.setReferral(c.getString(c.getColumnIndex(MyInfoDB.Columns.REFERRAL
                    .getName())));
            user.setReferral_status(c.getInt(c.getColumnIndex(MyInfoDB.Columns.REFERRAL_STATUS
                    .getName())));
            // The cursor is closed only in this branch, after its row has been copied; when it is
            // empty, the method returns without closing it.
            c.close();
        }
        return user;
    }

    public String getBrithdayStr() {
        return brithdayStr;
    }

    public void setBrithdayStr(String brithdayStr) {
        this.brithdayStr = brithdayStr;
    }
}
