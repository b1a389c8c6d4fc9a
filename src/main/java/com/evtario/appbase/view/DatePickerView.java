package com.evtario.appbase.view;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * A date picker dialog with a title, starting at the given day (month from 0).
 */
public class DatePickerView {
    private final DatePickerDialog mDialog;

    public DatePickerView(Context context, DatePickerDialog.OnDateSetListener listener, int year,
            int month, int day, String title) {
        mDialog = new DatePickerDialog(context, listener, year, month, day);
        mDialog.setTitle(title);
    }

    public void show() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
