/*
 * Static helpers for the app's version code, the network state and the app configuration.
 * checkShowInvalidNetworkMsg builds on isNetworkAvailable to show a toast when offline.
 */
package com.seldafen.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.seldafen.R;

public class Utils {
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// 0 when the package info can't be read.
			return 0;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Having no connectivity service and having no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Whether this is the doctor configuration (meta-data app = 2). */
	public static boolean isDoctorApp() {
		// The constant comes first, so a null from parseAppIdentifier gives false rather than an
		// exception.
		return com.seldafen.common.CommonConstantDef.APP_VALUE_TAOGU_DOCTOR.equals(
				SystemFunction.parseAppIdentifier(com.seldafen.app.BaseApplication.getInstance(), "app"));
	}

	/** True when the network is usable; otherwise tells the user and returns false. */
	public static boolean checkShowInvalidNetworkMsg(Context context) {
		if (isNetworkAvailable(context)) {
			return true;
		}
		ToastUtil.getInstance(context).makeText(R.string.prompt_network_unavailable);
		return false;
	}
}
