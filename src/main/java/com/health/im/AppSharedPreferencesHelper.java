/*
 * Static accessors over the preferences object that SharedPrefUtil provides: each getter reads one
 * key with a fixed default, and each setter writes with commit, so the value is on disk when the
 * call returns. Keys ending in an underscore are prefixes joined with an item or account id, which
 * gives one value per id. The current user's token is not kept in preferences; it is looked up in
 * AccountDB by the login id read from preferences.
 */
package com.health.im;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtario.patientbase.db.AccountDB;
import com.seldafen.util.SharedPrefUtil;
import com.seldafen.util.SystemFunction;

/**
 * The app's settings and small per-user values, kept in one SharedPreferences file.
 */
public class AppSharedPreferencesHelper {

	/**
	 * Stored values sit under these exact strings; changing one leaves the values saved under the
	 * old string unread.
	 */
	private static final String KEY_ENABLE_BACKSTAGE_TEST_URL = "enable_backstage_test_url";
	private static final String KEY_BACKSTAGE_TEST_SERVER_URL = "backstage_test_server_url";
	private static final String KEY_CHOOSE_ENV_INDEX = "choose_env_index";
	private static final String KEY_UPGRADE = "upgrade";
	private static final String KEY_APP_VERSION = "app_version";
	private static final String KEY_HOSPITAL_GUID = "hospital_guid";
	private static final String KEY_HOSPITAL_NAME = "hospital_name";
	private static final String KEY_HOSPITAL_TELEPHONE = "hospital_telephone";
	private static final String KEY_USER_NAME = "user_name";
	private static final String KEY_DO_NOT_DISTURB_GROUP_IDS = "do_not_disturb_group_ids";
	private static final String KEY_DO_NOT_LISTEN_DOCTOR_IDS = "do_not_listen_doctor_ids";
	private static final String KEY_ONLINE_SERVICE_USER = "online_service_xbkp_user";
	private static final String KEY_LAST_HELLO_TIME = "last_xb_service_hello_time";
	private static final String KEY_LAST_HELLO_NAME = "last_xb_service_hello_name";
	private static final String KEY_LAST_HELLO_ACCOUNT = "last_xb_hello_account_id";
	private static final String KEY_NOTIFICATION_SOUND = "notification_sound";
	/**
	 * Prefix key: KEY_RED_POINT + "home" gives "red_point_home", which holds one count per item.
	 */
	private static final String KEY_RED_POINT = "red_point_";
	private static final String KEY_SERIAL_NUMBER = "serial_number_";
	private static final String KEY_HOSPITALIZATION_NUMBER = "hospitalization_number_";
	private static final String KNOWN_NICK_NAME = "known_nick_name_";
	private static final String XBKP_ASSISTANT = "xbkp_assistant";

	/**
	 * Every accessor below goes through this, so they all share one preferences object.
	 */
	public static SharedPreferences getSharedPreferences() {
		return SharedPrefUtil.getSharedPreferences();
	}

	/**
	 * def is returned when the key was never written.
	 */
	private static String getString(String key, String def) {
		return getSharedPreferences().getString(key, def);
	}

	private static void putString(String key, String value) {
		// commit writes on the calling thread before returning.
		getSharedPreferences().edit().putString(key, value).commit();
	}

	public static boolean isEnableBackStageTestUrl() {
		// false until it is turned on.
		return getSharedPreferences().getBoolean(KEY_ENABLE_BACKSTAGE_TEST_URL, false);
	}

	public static void setEnableBackStageTestUrl(Context context, boolean enable) {
		getSharedPreferences().edit().putBoolean(KEY_ENABLE_BACKSTAGE_TEST_URL, enable).commit();
	}

	public static String getBackStageTestServerURL() {
		return getString(KEY_BACKSTAGE_TEST_SERVER_URL, "");
	}

	public static void setBackStageTestServerURL(Context context, String url) {
		putString(KEY_BACKSTAGE_TEST_SERVER_URL, url);
		// Besides saving it, the URL is also passed to SystemFunction straight away.
		SystemFunction.setBackStageTestUrl(url);
	}

	public static int getChooseEnvIndex() {
		// Index 1 when no choice was ever saved.
		return getSharedPreferences().getInt(KEY_CHOOSE_ENV_INDEX, 1);
	}

	public static void setChooseEnvIndex(Context context, int index) {
		getSharedPreferences().edit().putInt(KEY_CHOOSE_ENV_INDEX, index).commit();
	}

	public static boolean isUpgrade(Context context) {
		// false when never set.
		return getSharedPreferences().getBoolean(KEY_UPGRADE, false);
	}

	public static void setUpgrade(Context context, boolean upgrade) {
		getSharedPreferences().edit().putBoolean(KEY_UPGRADE, upgrade).commit();
	}

	public static String getAppVersion(Context context) {
		return getString(KEY_APP_VERSION, "");
	}

	public static void setAppVersion(Context context, String version) {
		putString(KEY_APP_VERSION, version);
	}

	/** The logged-in user: the last login account that AccountDB holds a row for. */
	public static String getCurrentUid() {
		// Read under the key named by AccountDB's LOGIN_GUID column; "" when nothing was saved.
		return getString(AccountDB.Columns.LOGIN_GUID.getName(), "");
	}

	public static String getCurrentUserToken() {
		// Two reads: the login id from preferences, then the USER_TOKEN column of that account's
		// row in AccountDB.
		return AccountDB.getInstance(SharedPrefUtil.getContext()).queryColumn(getCurrentUid(),
				AccountDB.Columns.USER_TOKEN.getName());
	}

	/**
	 * The hospital values are plain strings that default to "".
	 */
	public static String getCurrentHospitalGuid() {
		return getString(KEY_HOSPITAL_GUID, "");
	}

	public static void setCurrentHospitalGuid(String guid) {
		putString(KEY_HOSPITAL_GUID, guid);
	}

	public static String getCurrentHospitalName() {
		return getString(KEY_HOSPITAL_NAME, "");
	}

	public static void setCurrentHospitalName(String name) {
		putString(KEY_HOSPITAL_NAME, name);
	}

	public static String getCurrentHospitalTelephone() {
		return getString(KEY_HOSPITAL_TELEPHONE, "");
	}

	public static void setCurrentHospitalTelephone(String telephone) {
		putString(KEY_HOSPITAL_TELEPHONE, telephone);
	}

	public static void setCurrentUserName(String name) {
		putString(KEY_USER_NAME, name);
	}

	/** Comma-separated; never null. */
	public static String getDoNotDisturbGroupIds() {
		return getString(KEY_DO_NOT_DISTURB_GROUP_IDS, "");
	}

	public static void setDoNotDisturbGroupIds(String ids) {
		putString(KEY_DO_NOT_DISTURB_GROUP_IDS, ids);
	}

	public static String getDoNotListenDoctorIds() {
		return getString(KEY_DO_NOT_LISTEN_DOCTOR_IDS, "");
	}

	public static void setDoNotListenDoctorIds(String ids) {
		putString(KEY_DO_NOT_LISTEN_DOCTOR_IDS, ids);
	}

	public static String getKnownNickName(String id) {
		// With no stored nick name the id itself is returned: "u12" gives "u12".
		return getString(KNOWN_NICK_NAME + id, id);
	}

	public static String getOnLineCustomerServiceXbkpUser() {
		return getString(KEY_ONLINE_SERVICE_USER, "");
	}

	public static void setOnLineCustomerServiceXbkpUser(String user) {
		putString(KEY_ONLINE_SERVICE_USER, user);
	}

	public static boolean isOnlineXbkpServiceUser(String id) {
		// A null id gives false without reading preferences.
		return id != null && id.equals(getOnLineCustomerServiceXbkpUser());
	}

	public static boolean isXbkpAssistant(String id) {
		// Called on the constant, so a null id gives false.
		return XBKP_ASSISTANT.equals(id);
	}

	public static void saveLastXbServiceHello(String uid, String conversationId, long time) {
		// All three values go into one commit, so they are written together.
		getSharedPreferences().edit().putLong(KEY_LAST_HELLO_TIME, time)
				.putString(KEY_LAST_HELLO_NAME, conversationId)
				.putString(KEY_LAST_HELLO_ACCOUNT, uid).commit();
	}

	public static long getLastXbServiceHelloTime() {
		// 0 when no hello was saved.
		return getSharedPreferences().getLong(KEY_LAST_HELLO_TIME, 0);
	}

	public static String getLastXbServiceHelloName() {
		return getString(KEY_LAST_HELLO_NAME, "");
	}

	public static String getLastXbHelloAccountId() {
		return getString(KEY_LAST_HELLO_ACCOUNT, "");
	}

	public static boolean isNotificationSoundOpened() {
		// true by default: sound stays on until it is turned off.
		return getSharedPreferences().getBoolean(KEY_NOTIFICATION_SOUND, true);
	}

	public static void setNotificationSound(boolean opened) {
		getSharedPreferences().edit().putBoolean(KEY_NOTIFICATION_SOUND, opened).commit();
	}

	public static int getRedPointCount(String itemId) {
		// Per-item key; 0 until a count is set.
		return getSharedPreferences().getInt(KEY_RED_POINT + itemId, 0);
	}

	public static void setRedPointCount(String itemId, int count) {
		getSharedPreferences().edit().putInt(KEY_RED_POINT + itemId, count).commit();
	}

	public static String getSerialNumber(String account) {
		// Per-account key; "" when none was saved.
		return getString(KEY_SERIAL_NUMBER + account, "");
	}

	public static void setSerialNumber(Context context, String account, String serialNumber) {
		putString(KEY_SERIAL_NUMBER + account, serialNumber);
	}

	public static String getHospitalizationNumber(String account) {
		// Same per-account key scheme as the serial number.
		return getString(KEY_HOSPITALIZATION_NUMBER + account, "");
	}

	public static void setHospitalizationNumber(Context context, String account, String number) {
		putString(KEY_HOSPITALIZATION_NUMBER + account, number);
	}
}
