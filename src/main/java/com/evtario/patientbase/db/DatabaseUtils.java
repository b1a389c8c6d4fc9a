/*
 * Saves the account from a login or register reply into two tables, AccountDB and MyInfoDB, both
 * keyed by the reply's guid. Each write goes through insertOrUpdate, so a repeat login for the
 * same guid overwrites that row instead of adding another, and the guid is then kept in a static
 * field for getLastAccount.
 */
package com.evtario.patientbase.db;

import android.content.ContentValues;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.evtario.mvp.articlelist.model.TimeInfo;
import com.seldavio.http.EvtarioHttpRequestUtil;

/**
 * Stores the account of a login or register reply: its token in AccountDB and its profile in
 * MyInfoDB.
 */
public class DatabaseUtils {

    /**
     * This value lives only in memory, so it is null until updateAccount completes in this
     * process.
     */
    private static String sLastAccount;

    public static void updateAccount(Context context, String result) {
        JSONObject data = EvtarioHttpRequestUtil.parseDataObject(result);
        String uid = data.getString("guid");
        ContentValues account = new ContentValues();
        account.put(AccountDB.Columns.MOBILE.getName(), data.getString("mobile"));
        account.put(AccountDB.Columns.USER_TOKEN.getName(), data.getString("token"));
        account.put(AccountDB.Columns.ROLE_TYPE.getName(), data.getString("role_type"));
        AccountDB.getInstance(context).insertOrUpdate(uid, account);

        ContentValues info = new ContentValues();
        info.put(MyInfoDB.Columns.PATIENT_NAME.getName(), data.getString("name"));
        // getIntValue yields 0 when the key is missing, so gender and referral_status are stored
        // as 0 rather than null.
        info.put(MyInfoDB.Columns.GENDER.getName(), data.getIntValue("gender"));
        info.put(MyInfoDB.Columns.MOBILE.getName(), data.getString("mobile"));
        info.put(MyInfoDB.Columns.REFERRAL.getName(), data.getString("referral"));
        info.put(MyInfoDB.Columns.REFERRAL_STATUS.getName(), data.getIntValue("referral_status"));
        TimeInfo birthdate = data.getObject("birthdate", TimeInfo.class);
        // When the reply has no birthdate the column is left out, so an update keeps the date
        // already stored.
        if (birthdate != null) {
            // Adds 1900 to the year and 1 to the month, so year 90, month 0 and date 5 are stored
            // as 1990-01-05.
            info.put(MyInfoDB.Columns.BIRTHDATE.getName(), String.format("%d-%02d-%02d",
                    birthdate.getYear() + 1900, birthdate.getMonth() + 1, birthdate.getDate()));
        }
        MyInfoDB.getInstance(context).insertOrUpdate(uid, info);
        sLastAccount = uid;
    }

    /** The account the last updateAccount stored. */
    public static String getLastAccount() {
        return sLastAccount;
    }
}
