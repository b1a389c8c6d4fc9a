package com.seldafen.util;

import java.util.regex.Pattern;

/**
 * Format checks for what users type.
 */
public class RegexUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 15 digits, or 17 digits and a digit or X. */
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

    public static boolean checkMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean checkIdCard(String idCard) {
        return idCard != null && ID_CARD.matcher(idCard).matches();
    }
}
