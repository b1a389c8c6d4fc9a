/*
 * Static holder that init must fill, from any context, before getContext or getSharedPreferences
 * is used. Until then getContext returns null and getSharedPreferences throws.
 */
package com.seldafen.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the application context and the app's preferences file.
 */
public class SharedPrefUtil {
	private static final String PREFS_NAME = "evtario_prefs";
	private static Context sContext;

	public static void init(Context context) {
		// Keeps only the application context, so an activity passed in isn't held.
		sContext = context.getApplicationContext();
	}

	public static Context getContext() {
		return sContext;
	}

	public static SharedPreferences getSharedPreferences() {
		return sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
