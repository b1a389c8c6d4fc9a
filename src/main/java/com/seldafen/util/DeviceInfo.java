package com.seldafen.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceInfo {
	/** The versionName of the installed app, "" if it can't be read. */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
