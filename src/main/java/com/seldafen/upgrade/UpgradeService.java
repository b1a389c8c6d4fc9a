/*
 * Started with an upgrade URL and the newest version code, it runs at most one download at a time,
 * using a flag in shared preferences as the lock. A background thread writes the package into the
 * download folder, then opens the installer on it. The flag is cleared and the service stopped
 * whether or not that worked. Binding is refused by returning null.
 */
package com.seldafen.upgrade;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.health.im.AppSharedPreferencesHelper;
import com.seldafen.common.CommonConstantDef;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the newer version's package and hands it to the installer. While it runs, the app
 * counts as upgrading.
 */
public class UpgradeService extends Service {
	private static final String TAG = UpgradeService.class.getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = intent == null ? null : intent.getStringExtra("UpgradeService:UPGRADE_URL");
		// A missing URL, or a download already marked as in progress, ends this start at once.
		if (url == null || AppSharedPreferencesHelper.isUpgrade(this)) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		// The flag is set on the main thread before the thread starts, so a second start arriving
		// now already sees it.
		AppSharedPreferencesHelper.setUpgrade(this, true);
		final int newest = intent.getIntExtra("UpgradeService:NEWEST_VERSION_CODE", 0);
		new Thread() {
			@Override
			public void run() {
				// The name is the package name, an underscore and the version code, so version 42
				// gives the package name plus "_42.apk"; a missing version extra gives 0.
				File apk = new File(CommonConstantDef.DOWNLOAD_APK_FILE_PATH, getPackageName() + "_" + newest + ".apk");
				try {
					download(url, apk);
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					// Needed because the activity is started from a service, which has no task of
					// its own.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				} catch (Exception e) {
					Log.e(TAG, "download failed: " + e);
				} finally {
					// Kept in finally so a failed download doesn't leave the flag set and block
					// every later upgrade.
					AppSharedPreferencesHelper.setUpgrade(UpgradeService.this, false);
					stopSelf();
				}
			}
		}.start();
		return START_NOT_STICKY;
	}

	static void download(String url, File target) throws Exception {
		// Creates the folder first so the output stream can open the file.
		target.getParentFile().mkdirs();
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream; the loop stops on any count that isn't
			// positive.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		}
	}
}
