package com.evtario.patientbase.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the bill calendar; dates are written and read in the given pattern.
 */
public class CalendarUtil {

    /** Yesterday as yyyy-MM-dd. */
    public static String getYesterday() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        return getDate(calendar.getTime(), "yyyy-MM-dd");
    }

    public static String getDate(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /** Null when the text doesn't fit the pattern. */
    public static Date getDate(String date, String format) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
