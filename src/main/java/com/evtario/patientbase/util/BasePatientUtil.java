/*
 * Formats appointment, card and money values into display text, maps appointment status codes to
 * string resources, and works out an age from a yyyy-MM-dd birthday. It also reads the saved login
 * account and token state. Every method is static and keeps no state of its own; only the two
 * login methods read stored preferences or the account database.
 */
package com.evtario.patientbase.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.health.im.AppSharedPreferencesHelper;
import com.evtario.patientbase.R;
import com.evtario.patientbase.bean.DoctorSchedule;
import com.evtario.patientbase.bean.RegistrationCard;
import com.evtario.patientbase.db.AccountDB;
import com.seldafen.util.StringUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BasePatientUtil {

    private static final String TAG = BasePatientUtil.class.getSimpleName();

    /**
     * Joins the non-empty date, weekday and time with single spaces, adding a space only after
     * text already written. Missing parts leave no stray spaces, and all parts empty gives an
     * empty string.
     */
    public static String getScheduleTime(DoctorSchedule appointment) {
        StringBuilder time = new StringBuilder();

        if (!StringUtil.isEmpty(appointment.getRegDate())) {
            time.append(appointment.getRegDate());
        }
        if (!StringUtil.isEmpty(appointment.getRegWeekDay())) {
            if (time.length() > 0) {
                time.append(" ");
            }
            time.append(appointment.getRegWeekDay());
        }
        if (!StringUtil.isEmpty(appointment.getRegTime())) {
            if (time.length() > 0) {
                time.append(" ");
            }
            time.append(appointment.getRegTime());
        }
        return time.toString();
    }

    /**
     * Puts the registration class first, then the cost formatted to two decimals and inserted into
     * the register_info_label resource, with one space between them when both are present.
     */
    public static String getScheduleInfo(Context context, DoctorSchedule appointment) {
        StringBuilder time = new StringBuilder();

        if (!StringUtil.isEmpty(appointment.getRegClass())) {
            time.append(appointment.getRegClass());
        }
        String cost = appointment.getRegCost();
        if (!StringUtil.isEmpty(cost)) {
            if (time.length() > 0) {
                time.append(" ");
            }
            String number = getMoneyFormat(cost);
            time.append(context.getString(R.string.register_info_label, number));
        }
        return time.toString();
    }

    /**
     * Maps a status code to a string resource id. Code 1 splits on isFinished into finish or
     * successful. Code 0 and any code not listed fall through to waiting.
     */
    public static int getScheduleStatus(int status_code, boolean isFinished) {
        int resID;

        switch (status_code) {
            case 1:
                if (isFinished) {
                    resID = R.string.appointment_status_finish;
                } else {
                    resID = R.string.appointment_status_successful;
                }
                break;
            case 2:
                resID = R.string.appointment_status_reject;
                break;
            case 3:
                resID = R.string.appointment_status_cancel;
                break;
            case 4:
                resID = R.string.appointment_status_delete;
                break;
            case 0:
            default:
                resID = R.string.appointment_status_waiting;
                break;
        }
        return resID;
    }

    /**
     * Name and telephone are separated by two spaces, not one; either one alone appears with no
     * separator.
     */
    public static String getRegistrationCardInfoStr(RegistrationCard card) {
        StringBuilder str = new StringBuilder();

        if (!StringUtil.isEmpty(card.getName())) {
            str.append(card.getName());
        }

        if (!StringUtil.isEmpty(card.getTelephone())) {
            if (str.length() > 0) {
                str.append("  ");
            }
            str.append(card.getTelephone());
        }
        return str.toString();
    }

    /**
     * Formats to exactly two decimals, so "12.5" gives "12.50". Text that does not parse is logged
     * and returned as given, and so is null, since parseFloat throws on it.
     */
    public static String getMoneyFormat(String money) {
        DecimalFormat fnum = new DecimalFormat("0.00");
        String cost = null;

        try {
            cost = fnum.format(Float.parseFloat(money));
        } catch (Exception e) {
            Log.e(TAG, "NumberFormatException: " + e.getMessage() + ", money:" + money);
            cost = money;
        }
        return cost;
    }

    /**
     * Returns "0" for an empty birthday, for a date after today, or for text that doesn't parse as
     * yyyy-MM-dd.
     */
    public static final String calculateAge(String birthday) {
        String age = "0";
        try {
            if (TextUtils.isEmpty(birthday)) {
                return age;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date birthdayDate = sdf.parse(birthday);
            // Formatting today and parsing it back drops the time of day, so both dates fall at
            // midnight and the check below compares whole days.
            String currTimeStr = sdf.format(new Date());
            Date currDate = sdf.parse(currTimeStr);
            if (birthdayDate.getTime() > currDate.getTime()) {
                return age;
            }
            // As numbers, yyyyMMdd dates differ by 10000 a year, and by less until the month and
            // day of the birthday come round. For example, 2000-06-15 on 2024-06-14 gives 23.
            SimpleDateFormat daySdf = new SimpleDateFormat("yyyyMMdd");
            int years = (Integer.parseInt(daySdf.format(currDate))
                    - Integer.parseInt(daySdf.format(birthdayDate))) / 10000;
            age = String.valueOf(years);
            return age;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return age;
    }

    /**
     * Uses the LOGIN_GUID column name as the preference key; an absent entry gives an empty
     * string.
     */
    public static String getLastLoginAccount() {
        String userKey = AccountDB.Columns.LOGIN_GUID.getName();
        return AppSharedPreferencesHelper.getSharedPreferences().getString(userKey, "");
    }

    /**
     * Counts as not expired only when the id is non-empty and AccountDB holds a non-empty
     * USER_TOKEN for it; every other case returns true.
     */
    public static boolean isLoginExpired(Context context, String currentId) {
        boolean expired = true;
        if (!TextUtils.isEmpty(currentId)) {
            AccountDB accountDB = AccountDB.getInstance(context);
            String token = accountDB.queryColumn(currentId, AccountDB.Columns.USER_TOKEN.getName());
            if (TextUtils.isEmpty(token)) {
                expired = true;
                Log.d(TAG, "isLoginExpired, expired  with empty token for currentId = " + currentId);
            } else {
                expired = false;
            }
        } else {
            Log.d(TAG, "isLoginExpired, expired with empty current user id");
        }
        return expired;
    }

}
