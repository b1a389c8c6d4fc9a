package com.seldafen.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A text field that drops emoji (characters outside the Basic Multilingual Plane and the
 * symbol blocks U+2600–U+27BF) as they are typed or pasted.
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (!Character.isSurrogate(c) && (c < 0x2600 || c > 0x27BF)) {
                        kept.append(c);
                    }
                }
                return kept.length() == end - start ? null : kept;
            }
        }});
    }
}
