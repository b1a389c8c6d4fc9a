/*
 * String helpers: a blank check, and escaping for use inside a JSON string value.
 */
package com.seldafen.util;

public class StringUtil {
	public static boolean isEmpty(String str) {
		// Whitespace-only counts as empty: "  " gives true, " a " gives false.
		return str == null || str.trim().length() == 0;
	}

	/** The text escaped for use inside a JSON string value. */
	public static String string2Json(String s) {
		StringBuilder sb = new StringBuilder();
		// s must not be null. Only quote, backslash, newline, carriage return and tab are escaped;
		// for example a"b becomes a\"b.
		for (char c : s.toCharArray()) {
			switch (c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
