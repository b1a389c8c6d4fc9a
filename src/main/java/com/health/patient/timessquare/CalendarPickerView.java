package com.health.patient.timessquare;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;
import java.util.Date;

/**
 * Square's times-square date picker with the two calls the bill list makes: an init that takes
 * the last selectable day itself (the library's maximum is exclusive), and isSameMonth.
 */
public class CalendarPickerView extends com.squareup.timessquare.CalendarPickerView {
    private final Calendar mMin = Calendar.getInstance(), mMax = Calendar.getInstance();

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Date minDate, Date maxDate, SelectionMode mode) {
        mMin.setTime(minDate);
        mMax.setTime(maxDate);
        init(minDate, new Date(maxDate.getTime() + 24L * 60 * 60 * 1000)).inMode(mode);
    }

    /** True when the selectable days all fall in one month. */
    public boolean isSameMonth() {
        return mMin.get(Calendar.YEAR) == mMax.get(Calendar.YEAR) && mMin.get(Calendar.MONTH) == mMax.get(Calendar.MONTH);
    }
}
