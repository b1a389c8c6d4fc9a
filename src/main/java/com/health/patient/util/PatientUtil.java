/*
 * Provides patient-side helpers: reading the current user's stored profile, resolving the hospital
 * GUID with a fallback, prompting re-login when a session has expired, and reading home-page
 * configuration from a bundled asset. The asset text is read once per file name and kept in a
 * static map. loadConfigItem and loadPageItem then parse sections of that JSON by key, each with
 * its own static cache, so a later call for the same tag skips both the asset read and the parse.
 * The caches are plain static HashMaps with no locking, and they live as long as the process.
 */
package com.health.patient.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.ConstantDef;
import com.health.patient.IntentUtils;
import com.evtario.patientbase.bean.FirstPageItemInfo;
import com.evtario.patientbase.bean.FirstPageItemListModel;
import com.evtario.patientbase.bean.PatientInfoModel;
import com.evtario.patientbase.db.MyInfoDB;
import com.xbcx.library.R;
import com.seldafen.util.StringUtil;
import com.seldafen.widget.MyDialogFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class PatientUtil {

	/**
	 * Raw asset text keyed by asset file name; a failed read is not stored, so the read is retried
	 * on the next call.
	 */
	private static HashMap<String, String> cachePage = new HashMap<String, String>();
	/**
	 * JSON text of single config sections keyed by tag; null or empty values are never stored.
	 */
	private static HashMap<String, String> cacheConfigItems = new HashMap<String, String>();
	/**
	 * Parsed item lists keyed by tag; empty lists are never stored, so a tag whose array is empty
	 * is re-read and re-parsed on every call.
	 */
	private static HashMap<String, ArrayList<FirstPageItemListModel>> cachePageItems = new HashMap<String, ArrayList<FirstPageItemListModel>>();

	/**
	 * True only when a profile row exists with a non-empty name and a gender value above zero; for
	 * example, a profile with a name but gender 0 counts as incomplete.
	 */
	public static boolean checkPerfectInfo(Context context) {
		PatientInfoModel info = getPatientInfo(context);
		if (info != null
				&& (!StringUtil.isEmpty(info.getName()) && info.getGender() > 0))
			return true;
		else
			return false;
	}

	/**
	 * Returns null when the query yields no cursor or no rows; the first cursor is used only to
	 * test for a row and is then closed.
	 */
	public static PatientInfoModel getPatientInfo(Context context) {
		PatientInfoModel info = null;
		Cursor cursor = MyInfoDB.getInstance(context).query(
				AppSharedPreferencesHelper.getCurrentUid());
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				info = PatientInfoModel.parseDoctorModel(context,
						MyInfoDB.getInstance(context).query(
								AppSharedPreferencesHelper.getCurrentUid()));
			}
			cursor.close();
		}
		return info;
	}

	/**
	 * Prefers the GUID saved in preferences and falls back to the built-in constant when the saved
	 * value is null or empty.
	 */
	public static String getHospitalGuid() {
		String guid = AppSharedPreferencesHelper.getCurrentHospitalGuid();
		if (StringUtil.isEmpty(guid)) {
			guid = ConstantDef.CURRENT_HOSPITAL_GUID;
		}
		return guid;
	}

	/**
	 * Returns false and shows a re-login dialog when the login has expired. The cancel button gets
	 * no listener. Each dialog is held in a local array so that its own listener dismisses it.
	 */
	public static boolean checkIsLogin(final Activity context) {
		if (IntentUtils.isLoginExpired(context,
				AppSharedPreferencesHelper.getCurrentUid())) {
			final Dialog[] dialog = new Dialog[1];
			dialog[0] = MyDialogFactory.getDialogFactory().showCommonDialog(
					context, context.getString(R.string.re_login_tips),
					context.getString(R.string.common_cancel),
					context.getString(com.seldafen.R.string.login), null,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog[0].dismiss();
							IntentUtils.gotoLoginActivity(context, false);
						}
					}, 0, com.seldafen.R.color.text_enable_color);

			return false;
		} else {
			return true;
		}

	}

	private static String loadFirstPageItem(Context context) {
		// The default asset name used by both config lookups below.
		return loadFirstPageItem(context, "first_page_item");

	}

	/**
	 * Reads the whole asset, appending a newline after every line, so the cached text always ends
	 * with one; any exception returns null and nothing is cached.
	 */
	private static String loadFirstPageItem(Context context, String fileName) {
		if (cachePage.containsKey(fileName)) {
			return cachePage.get(fileName);
		} else {
			try (InputStream inputStream = context.getResources().getAssets()
						.open(fileName);
					BufferedReader bufReader = new BufferedReader(
						new InputStreamReader(inputStream, "UTF-8"))) {
				StringBuffer buffer = new StringBuffer();
				String line = "";
				while ((line = bufReader.readLine()) != null)
					buffer.append(line).append("\n");
				cachePage.put(fileName, buffer.toString());
				return buffer.toString();
			} catch (Exception e) {
				return null;
			}
		}
	}

	private static void addCacheConfigItems(String tag, String json) {
		if (json == null || json.isEmpty())
			return;
		cacheConfigItems.put(tag, json);
	}

	private static String getCacheConfigItems(String tag) {
		return cacheConfigItems.get(tag);
	}

	/**
	 * On a cache miss the full page JSON is parsed and the string under tag is taken; a missing
	 * tag returns null and is not cached, so it is looked up again next time.
	 */
	public static String loadConfigItem(Context context, String tag) {
		String json = getCacheConfigItems(tag);
		if (json == null || json.isEmpty()) {
			String pageItemJsonStr = loadFirstPageItem(context);
			JSONObject body = JSONObject.parseObject(pageItemJsonStr);
			json = body.getString(tag);
			if (json != null) {
				addCacheConfigItems(tag, json);
			}
		}
		return json;
	}

	private static void addCachePageItems(String tag,
			ArrayList<FirstPageItemListModel> list) {
		if (list == null || list.isEmpty())
			return;
		cachePageItems.put(tag, list);
	}

	private static ArrayList<FirstPageItemListModel> getCachePageItems(String tag) {
		return cachePageItems.get(tag);
	}

	/**
	 * Each element of the array under tag is itself an array of item objects, and each one becomes
	 * one FirstPageItemListModel; for example [[a,b],[c]] gives two models holding two items and
	 * one item.
	 */
	public static ArrayList<FirstPageItemListModel> loadPageItem(
			Context context, String tag) {
		ArrayList<FirstPageItemListModel> list = getCachePageItems(tag);
		if (list == null || list.isEmpty()) {
			String pageItemJsonStr = loadFirstPageItem(context);
			JSONObject body = JSONObject.parseObject(pageItemJsonStr);
			String itemInfoStr = body.getString(tag);
			if (itemInfoStr == null)
				return null;
			JSONArray jsonArray = JSONObject.parseArray(itemInfoStr);
			if (jsonArray == null)
				return null;
			list = new ArrayList<FirstPageItemListModel>();
			for (int i = 0; i < jsonArray.size(); i++) {
				// The inner element is turned back into text and re-parsed so that its objects
				// become typed FirstPageItemInfo instances.
				ArrayList<FirstPageItemInfo> info = (ArrayList<FirstPageItemInfo>) JSONObject
						.parseArray(jsonArray.get(i).toString(),
								FirstPageItemInfo.class);
				FirstPageItemListModel model = new FirstPageItemListModel();
				model.setFirst_page_array(info);
				list.add(model);
			}
			addCachePageItems(tag, list);
		}
		return list;
	}

	/**
	 * rid is a string resource id that is resolved to text before the call.
	 */
	public static void gotoConsultationActivity(Activity activity, int rid,
			String from) {
		IntentUtils.gotoConsultationActivity(activity, getHospitalGuid(),
				activity.getString(rid), from);
	}

	public static void gotoArticleListActivity(Activity activity, String title,
			String idPath) {
		IntentUtils.gotoArticleListActivity(activity, getHospitalGuid(), title,
				idPath);
	}
	
	/**
	 * 获得应用程序的名称
	 */
	public static String getApplicationName(Context context) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			// Resolves the label through the application context's package manager, for this
			// context's own package.
			packageManager = context.getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		return (String) packageManager
				.getApplicationLabel(applicationInfo);
	}
}
