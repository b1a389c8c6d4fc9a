/*
 * Turns on inter-word justification at construction on Android 8.0 (API 26) and later; older
 * versions keep the default ragged lines.
 */
package com.evtario.appbase.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose lines are justified.
 */
public class JustifyTextView extends TextView {
    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setJustificationMode exists only from API 26, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
