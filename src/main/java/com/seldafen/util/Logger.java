/*
 * Thin wrapper over android.util.Log: the one-argument methods log under the shared tag, and the
 * two-argument ones under the caller's tag.
 */
package com.seldafen.util;

import android.util.Log;

/**
 * The app's log, under one tag unless a tag is given.
 */
public class Logger {
	private static final String TAG = "evtario";

	public static void i(String msg) {
		// String.valueOf turns a null message into "null", so Log never receives null; each method
		// below does the same.
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}
}
