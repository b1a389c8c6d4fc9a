/* Stands in for the xbcx IM SDK's SystemUtils (the SDK can't be had): the device id. */
package com.xbcx.utils;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SystemUtils {
    /** A UUID made from the device's Android id. */
    public static String getDeviceUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
