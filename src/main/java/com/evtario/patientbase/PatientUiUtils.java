/*
 * Static helpers that build intents for the in-app web page screen and for a hospital article list
 * screen, then start them.
 */
package com.evtario.patientbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.health.im.AppSharedPreferencesHelper;
import com.seldafen.app.BaseActivity;

public class PatientUiUtils {

	/**
	 * 跳转到webView界面
	 */
	public static void gotoWebViewActivity(Activity context, String title,
			String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		// The Activity overload passes the intent through encodeSystemTitle; the Context overload
		// below does not.
		intent = BaseActivity.encodeSystemTitle(context, intent);
		context.startActivity(intent);
	}

	/**
	 * 跳转到webView界面
	 */
	public static void gotoWebViewActivity(Context context, String title,
			String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		// Starting an activity from a non-activity Context needs a new task, so this overload
		// always sets the flag.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void gotoArticleListActivity(Activity activity, String title,
			String idPath) {
		Intent intent = new Intent();
		// Targets the component by explicit package and class names, so it resolves only if that
		// package is installed.
		intent.setClassName("com.norvilia.first",
				"com.health.patient.hosarticle.HosArticleListActivity");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Bundle bd = new Bundle();
		bd.putString("hospital_id",
				AppSharedPreferencesHelper.getCurrentHospitalGuid());
		bd.putString("TITLE", title);
		bd.putString("idPath", idPath);

		intent.putExtras(bd);

		intent = BaseActivity.encodeSystemTitle(activity, intent);
		activity.startActivity(intent);
	}
	
}
