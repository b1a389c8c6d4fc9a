/*
 * Static helpers for an Android app: device and screen queries, SMS sending, manifest meta-data
 * reads, storage paths, and the choice of server and page URLs. The static developing flag is set
 * through setDevelopingEnv and read by getHost, getRuntimeNavigationUrl, getEvtarioHost and both
 * photo-prefix methods, so it should be set before any URL is built. getEvtarioHost checks a
 * shared-preference switch before that flag, and getUploadFileUrl and isOwnPageUrl build on its
 * result. The storage helpers chain getSdcardPath into getEvtarioPath, which checkDebugFlag uses
 * to look for a marker file.
 */
package com.seldafen.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.health.im.AppSharedPreferencesHelper;
import com.seldafen.common.CommonConstantDef;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SystemFunction {
	/**
	 * Mutable static shared by every caller; false selects the production hosts and prefixes until
	 * setDevelopingEnv changes it.
	 */
	private static boolean DEVELOPING_ENV = false;
	/**
	 * Photo prefixes are not final because setEvtarioPhotoPrefix overwrites whichever one the
	 * current flag selects.
	 */
	private static String EVTARIO_PHOTO_URL = "https://example-bucket.oss-cn-qingdao.aliyuncs.com/";
	private static String EVTARIO_PHOTO_URL_TEST = "https://example-bucket.oss-cn-qingdao.aliyuncs.com/";

	/**
	 * Stays null until setBackStageTestUrl is called, and getEvtarioHost returns it as it is when
	 * the preference switch is on.
	 */
	private static String EVTARIO_BACKSTAGE_URL_TEST;

	/**
	 * Result of parseAppIdentifier when the package or its meta-data cannot be read.
	 */
	private static final String APP_IDENTIFIER_DEFAULT = "0";
	/**
	 * Host fragments carry no scheme and end in "/", so getRuntimeNavigationUrl can swap one for
	 * the other inside a full URL by plain text replacement.
	 */
	private static final String DEV_NAVIGATION_HOST = "svn.vendor.example/";
	private static final String NAVIGATION_HOST = "app.vendor.example/";
	private static final String EVTARIO_URL_IP = "https://203.0.113.10/";
	private static final String EVTARIO_URL = "https://api.vendor.example/";
	private static final String EVTARIO_URL_TEST_IP = "https://203.0.113.11/";
	private static final String EVTARIO_URL_TEST = "https://test.vendor.example/";
	private static final String URL_SATISFACTION = "https://app.vendor.example/app/html/project/norvilia/evaluation/list.html?depoly=android";
	private static final String URL_APPOINTMENT_NOTICE = "https://app.vendor.example/app/html/project/norvilia/register/flow.html";
	private static final String URL_CURRENT_APPOINTMENT_NOTICE = "https://app.vendor.example/app/html/project/norvilia/register/daliy.html";
	private static final String URL_CARD_PROMPT = "https://app.vendor.example/app/html/project/norvilia/register/card_tips.html";
	private static final String URL_INPATIENT_DETAIL = "https://app.vendor.example/app/html/project/norvilia/report/inPatientDetail.html";

	private static final String URL_SEARCH = "https://app.vendor.example/wechat/static/search/search.html";

	private static int mGroupSize = 200;

	private static final String EVTARIO_ROOT_FOLDER = "evtario";

	/**
	 * Name of the marker file that checkDebugFlag looks for inside the evtario folder.
	 */
	private static final String HACK_FILE_NAME = ".hack";


	/**
	 * A fresh formatter is built on each call because SimpleDateFormat keeps mutable state and is
	 * not thread-safe; the weekday pattern E follows the default locale.
	 */
	public static String getSystemtime() {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy年MM月dd日 HH时mm分ss秒 E");
		return sdf.format(new Date());
	}

	public static int getSystemVolume(Context context) {
		AudioManager mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Returns the music stream's volume index in that stream's own range, not a percentage.
		return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public static boolean isOnLineMedia(String sourcePath) {
		boolean isOnLine = false;
		if (sourcePath != null) {
			sourcePath = sourcePath.toLowerCase();
			isOnLine = sourcePath.startsWith("http://")
					|| sourcePath.startsWith("rtsp://")
					|| sourcePath.startsWith("https://");
		}
		return isOnLine;
	}

	public static int[] getDisplay(Activity activity) {
		// get screen w & h
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);

		int[] display = new int[2];
		display[0] = metric.widthPixels;
		display[1] = metric.heightPixels;
		return display;
	}

	/**
	 * Reads two message counts from manifest meta-data: index 0 for the first load and index 1 for
	 * each further load. If the package lookup fails, both entries stay 0.
	 */
	public static int[] getConstantForLoadMore(Context context) {
		int[] params = new int[2];
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null) {
				Bundle bundle = appInfo.metaData;

				// Both entries are read as strings and then parsed to int.
				params[0] = Integer.parseInt(bundle
						.getString("numberOfFirstLoadMsg"));
				params[1] = Integer.parseInt(bundle
						.getString("numberOfLoadMoreMsg"));
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Unbind all drawables of a view.
	 */
	public static void unbindDrawables(View view) {
		// Clearing the callback detaches the background drawable from the view. Children are
		// unbound depth-first before the group's own children are removed.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			// Some ViewGroup subclasses, such as AdapterView, throw UnsupportedOperationException
			// from removeAllViews; it is swallowed so the walk still finishes.
			try {
				((ViewGroup) view).removeAllViews();
			} catch (UnsupportedOperationException ignored) {
			}
		}
	}

	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, sbar = 0;
		try {
		// The platform's internal dimension ID is read by reflection and then resolved to pixels
		// through the app's resources; any failure along the way leaves the result at 0.
		c = Class.forName("com.android.internal.R$dimen");
		obj = c.newInstance();
		field = c.getField("status_bar_height");
		x = Integer.parseInt(field.get(obj).toString());
		sbar = context.getApplicationContext().getResources()
		.getDimensionPixelSize(x);
		} catch (Exception e1) {
		e1.printStackTrace();
		}
		return sbar;
	}
	
	  public static String getPath(Uri _uri,Context context) {    
	        // Only the first row's DATA column is read; when the query returns no cursor or no row,
	        // the URI's own path is used instead.
	        Cursor cursor=context.getContentResolver().query(_uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);    
	        if (cursor != null) {    
	            String selectedImagePath=cursor.moveToFirst() ? cursor.getString(0) : _uri.getPath();
	            cursor.close(); 
	            return selectedImagePath;    
	        }     
	        return _uri.getPath();    
	    }  
	 
	
	/**
	 * 判断是否是小米系统
	 */
	public static boolean isMIUISystem(){
		boolean isMiui = false;
		// True when the upper-cased Build.BRAND equals the checked name, or otherwise when the
		// upper-cased build fingerprint contains either checked token.
		if (!"XIAOMI".equals(Build.BRAND.toUpperCase())) {
			String fingerPrint = Build.FINGERPRINT.toUpperCase();
			if (fingerPrint.contains("XIAOMI") || fingerPrint.contains("MIUI")) {
				isMiui = true;
			}
		}else{
			isMiui = true;
		}
		return isMiui;
	}
	
	/**
	 * 判断最上面的Activty是否是指定的Activity
	 */
	public static boolean isTargetActivityRunning(Context context,  String activityName){
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		// This compares the fully qualified class name of the top activity in the most recent
		// task; an empty task list means no match.
		if (taskInfo.isEmpty()) {
			return false;
		}
		String topClassName = taskInfo.get(0).topActivity.getClassName();
		if(activityName.equals(topClassName)) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * 判断应用是否切到后台
	 */
	public static boolean isApplicationBroughtToBackground(final Context context) {
		// The running task list holds only this app's own tasks since API 21, so the importance of
		// the app's own process is read instead: anything below foreground counts as background.
		RunningAppProcessInfo myProcess = new RunningAppProcessInfo();
		ActivityManager.getMyMemoryState(myProcess);
		if (myProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
			return true;
		}
		return false;
	}

	public static void inviteFriendsBySMS(Context context, String mobile,
			String content) {
		// A null or empty number does nothing, while the content may be null. NEW_TASK lets the
		// start succeed from a non-Activity context, and failures such as having no SMS app are
		// printed and swallowed.
		if (mobile != null && mobile.length() > 0) {
			try {
				Intent smsintent = new Intent(Intent.ACTION_SENDTO,
						Uri.parse("smsto:" + mobile));
				smsintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				smsintent.putExtra("sms_body", content);
				context.startActivity(smsintent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Activity activity) {
		// Uses the deprecated Display size getters, with the warnings suppressed.
		Display display = activity.getWindowManager().getDefaultDisplay();
		return display.getWidth();
	}

	@SuppressWarnings("deprecation")
	public static int getScreenHeight(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		return display.getHeight();
	}

	@SuppressWarnings("deprecation")
	public static RunningTaskInfo getCurrentActivity(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		// Callers must handle null, which comes back when no task is listed.
		return tasks.isEmpty() ? null : tasks.get(0);
	}

	public static boolean isDeviceMemoryOK() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();

		// Free bytes are block size times available blocks, both held as long. For example,
		// 4096-byte blocks × 300 gives 1,228,800, above 1,048,576 (1 MiB), so true; 200 blocks
		// gives 819,200, so false.
		if (blockSize * availableBlocks > 1024 * 1024) {
			return true;
		}

		return false;
	}

	public static void sendSMS(String phoneNumber, String message) {
		SmsManager sms = SmsManager.getDefault();

		// An empty number or text returns without sending. divideMessage splits long text into
		// SMS-sized parts, which go out as one multipart message with no sent or delivery intents.
		if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(message)) {
			return;
		}

		try {
			ArrayList<String> parts = sms.divideMessage(message);
			sms.sendMultipartTextMessage(phoneNumber, null, parts, null, null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the key as an int from manifest meta-data and returns it as a string, so a missing key
	 * also yields "0" through getInt's default.
	 */
	public static String parseAppIdentifier(Context context, String key) {
		String app = APP_IDENTIFIER_DEFAULT;
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {// 获取包中key对应的值
				app = String.valueOf(appInfo.metaData.getInt(key));
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return app;
	}

	public static boolean isOsLaterThanHoneyComb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isChatWithoutAppointment(Context context) {
		String apk = parseAppIdentifier(context, "app");
		// Returns false when either constant ends with the identifier read from the "app"
		// meta-data key, and true otherwise.
		if (CommonConstantDef.APP_VALUE_TAOGU_PATIENT.endsWith(apk) || CommonConstantDef.APP_VALUE_TAOGU_DOCTOR.endsWith(apk)) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isDevelopingEnv() {
		return DEVELOPING_ENV;
	}

	public static void setDevelopingEnv(boolean isDeveloping) {
		DEVELOPING_ENV = isDeveloping;
	}

	/**
	 * In the developing environment, every occurrence of the production navigation host is
	 * replaced by the development host; null input or the production environment returns the input
	 * unchanged.
	 */
	public static String getRuntimeNavigationUrl(String navigationUrl) {
		String runtimeNavigationUrl = navigationUrl;

		if (isDevelopingEnv() && navigationUrl != null) {
			runtimeNavigationUrl = navigationUrl.replace(NAVIGATION_HOST, DEV_NAVIGATION_HOST);
		}

		return runtimeNavigationUrl;
	}

	public static String getHost(){
		// The result always ends with "/", which isOwnPageUrl depends on to reject look-alike
		// hosts.
		String host = "https://";
		if (isDevelopingEnv()){
			host +=DEV_NAVIGATION_HOST;
		}else{
			host +=NAVIGATION_HOST;
		}
		return host;
	}
	
	/**
	 * True when url is a page of the app's own: on its H5 host (getHost) or on its server
	 * (getEvtarioHost). Both end with "/", so a look-alike host does not match.
	 */
	public static boolean isOwnPageUrl(String url) {
		String server = getEvtarioHost();
		return url != null && (url.startsWith(getHost())
				|| (!TextUtils.isEmpty(server) && url.startsWith(server)));
	}

	public static String getCurrentAppointNoticeUrl() {
		return getRuntimeNavigationUrl(URL_CURRENT_APPOINTMENT_NOTICE);
	}	
	
	public static String getAppointNoticeUrl() {
		return getRuntimeNavigationUrl(URL_APPOINTMENT_NOTICE);
	}

	public static String getSatisfactionUrl() {
		return getRuntimeNavigationUrl(URL_SATISFACTION);
	}

	public static String getCardPromptUrl() {
		return getRuntimeNavigationUrl(URL_CARD_PROMPT);
	}

	public static String getSearchUrl() {
		return getRuntimeNavigationUrl(URL_SEARCH);
	}

	public static String getInpatientDetailUrl(){
		return getRuntimeNavigationUrl(URL_INPATIENT_DETAIL);
	}
	
	public static void setBackStageTestUrl(String url) {
		EVTARIO_BACKSTAGE_URL_TEST = url;
	}

	public static String getBackStageTestUrl(){
		return EVTARIO_BACKSTAGE_URL_TEST;
	}

	public static String getEvtarioHost() {
		// The preference switch takes priority over the developing flag.
		if (AppSharedPreferencesHelper.isEnableBackStageTestUrl()) {
			return EVTARIO_BACKSTAGE_URL_TEST;
		} else {
			return (isDevelopingEnv()) ?
					EVTARIO_URL_TEST : EVTARIO_URL;
		}
	}

	public static String getEvtarioPhotoPrefix() {
		String result;
		if (isDevelopingEnv()) {
			result = EVTARIO_PHOTO_URL_TEST;
		} else {
			result = EVTARIO_PHOTO_URL;
		}

		return result;
	}
	/**
	 * Writes only the prefix the current flag selects, so flipping the flag afterwards makes the
	 * getter read the other, unchanged prefix.
	 */
	public static void setEvtarioPhotoPrefix(String photo) {
		if (isDevelopingEnv()) {
			EVTARIO_PHOTO_URL_TEST = photo;
		} else {
			EVTARIO_PHOTO_URL = photo;
		}
	}

	public static String getUploadFileUrl() {
		// The path is appended directly, relying on the host ending with "/".
		return getEvtarioHost() + "common/perform_upload_file";
	}

	public static boolean checkCameraDevice(Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
	}
	
    /**
     * Stored statically with no range check.
     */
    public static void setGroupSize(int gSize){
    	mGroupSize = gSize;
    }
    
    public static int getGroupSize(){
    	return mGroupSize;
    }
    
    
    
	/**
	 *  得到版本名称
	 */
	public static String getVersionName(Context context) {
		// "0.0.0" is returned only when the lookup throws; versionName itself can still be null if
		// the manifest sets none.
		String versionName = "0.0.0";
	    try {
			// 获取packagemanager的实例
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			 versionName = packInfo.versionName;

		} catch (Exception e) {
		}
	    return versionName;
	}
    
    
    public static boolean checkHackFlag(Activity activity) {
        String versionName = getVersionName(activity);
        // The check is true when the version name contains "p" in any case, or when the marker
        // file exists in the evtario folder.
        boolean flag =null != versionName&&versionName.toLowerCase().contains("p");
        
        // Because of short-circuit evaluation, the file system is checked only when the version
        // name has no "p".
        return flag || checkDebugFlag(HACK_FILE_NAME)  ;
    }
    
    
    private static boolean checkDebugFlag(String debugFlag) {
        // getEvtarioPath creates the folder as a side effect before this existence check.
        File file = new File(getEvtarioPath() + File.separator + debugFlag);

        return file.exists();
    }
    
    public static String getSdcardPath() {
        String sdcardPath = Environment.getExternalStorageDirectory().getPath();

        // The relative "sdcard-ext" path is tried only when primary storage is not mounted, and it
        // is used only if it exists and is writable. Otherwise the primary path is returned even
        // while unmounted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File external = new File("sdcard-ext");

            if (external.exists() && external.canWrite()) {
                sdcardPath = external.getPath();
            }
        }

        return sdcardPath;
    }
    
    
    public static String getEvtarioPath() {
        String evtarioPath = getSdcardPath() + File.separator + EVTARIO_ROOT_FOLDER;
        File file = new File(evtarioPath);
        // mkdir creates only the last path level and its result is ignored, so the path is
        // returned whether or not creation succeeded.
        if (!file.exists()){
            file.mkdir();
        }
        return evtarioPath;
    }

}
