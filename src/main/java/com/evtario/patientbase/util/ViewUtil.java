/*
 * Builds a padded vertical LinearLayout of TextViews in code: optional centered headings, then one
 * line per item, each added through one shared helper.
 */
package com.evtario.patientbase.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Builds the plain line lists shown in dialogs and info pages.
 */
public class ViewUtil {

    /**
     * A null alignment leaves item lines centered; ALIGNMENT_LEFT is the only value that moves
     * them to the left.
     */
    public enum ItemAlignmentType {
        ALIGNMENT_LEFT
    }

    /** A vertical list: the title and sub title when given, then one line per item. */
    public static LinearLayout createListView(Context context, String title, String subTitle, ArrayList<String> items, ItemAlignmentType alignment) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 12 dp converted to pixels and truncated: at density 1.5 this gives 18 px on every side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        // TextUtils.isEmpty treats null and "" alike, so either one skips the heading.
        if (!TextUtils.isEmpty(title)) {
            addLine(layout, title, Gravity.CENTER_HORIZONTAL, 18);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            addLine(layout, subTitle, Gravity.CENTER_HORIZONTAL, 15);
        }
        // A null list gives a layout with the headings only.
        if (items != null) {
            for (String item : items) {
                addLine(layout, item, alignment == ItemAlignmentType.ALIGNMENT_LEFT ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL, 15);
            }
        }
        return layout;
    }

    private static void addLine(LinearLayout layout, String text, int gravity, int sp) {
        TextView line = new TextView(layout.getContext());
        line.setText(text);
        line.setTextSize(sp);
        line.setGravity(gravity);
        // Full width lets the gravity place the text across the whole row.
        layout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
