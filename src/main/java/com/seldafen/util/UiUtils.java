package com.seldafen.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * What a screen passes to the scanner (description, error text, request type, keyword), and the
 * phone call.
 */
public class UiUtils {
    private static final String DESCRIPTION = "ui:description";
    private static final String MISSING_KEYWORD_ERROR = "ui:missing_keyword_error";
    private static final String REQUEST_TYPE = "ui:request_type";

    public static Intent setDescription(Intent intent, String description) {
        return intent.putExtra(DESCRIPTION, description);
    }

    public static String getDescription(Intent intent) {
        return intent.getStringExtra(DESCRIPTION);
    }

    /** The text shown when the scanned code isn't one the caller asked for. */
    public static Intent setMissingKeywordError(Intent intent, String error) {
        return intent.putExtra(MISSING_KEYWORD_ERROR, error);
    }

    public static String getMissingKeywordError(Intent intent) {
        return intent.getStringExtra(MISSING_KEYWORD_ERROR);
    }

    public static Intent setRequestType(Intent intent, String type) {
        return intent.putExtra(REQUEST_TYPE, type);
    }

    public static String getRequestType(Intent intent) {
        return intent.getStringExtra(REQUEST_TYPE);
    }

    public static Intent setKeyword(Intent intent, String key, String value) {
        return intent.putExtra(key, value);
    }

    /** Opens the dialer with the number. */
    public static void emitCalling(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
