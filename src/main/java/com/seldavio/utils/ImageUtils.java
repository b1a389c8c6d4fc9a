/*
 * Fetches a picture from its URL on a pool of two threads, decodes it there, and posts the bitmap
 * to the main looper to set on the view. initImageLoader must run first, because until it has,
 * every setImage call returns without doing anything. The view's tag holds the URL of its latest
 * request, so a download that finishes after the view was given another URL is dropped.
 */
package com.seldavio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from their URLs into image views, off the main thread.
 */
public class ImageUtils {

	private static ExecutorService sExecutor;
	private static Handler sHandler;

	public static void initImageLoader(Context context) {
		sExecutor = Executors.newFixedThreadPool(2);
		sHandler = new Handler(Looper.getMainLooper());
	}

	/** Shows the picture at url, or leaves the view's default picture when it can't be had. */
	public static void setImage(final String url, final ImageView view) {
		if (TextUtils.isEmpty(url) || sExecutor == null) {
			return;
		}
		// Set before the download starts, so the main-thread step can tell whether a later call
		// has since claimed this view.
		view.setTag(url);
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					sHandler.post(new Runnable() {
						@Override
						public void run() {
							// decodeStream gives null for data it cannot decode, and then, as with
							// a changed tag, the view keeps what it showed.
							if (bitmap != null && url.equals(view.getTag())) {
								view.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					com.seldafen.util.Logger.w("ImageUtils", "load failed: " + url);
				}
			}
		});
	}

	public static void setHospitalImage(String url, ImageView view) {
		setImage(url, view);
	}

	public static void setHisAvatar(String url, ImageView view) {
		setImage(url, view);
	}

	public static void setRoundAvatar(String url, ImageView view, int defaultResId, int width) {
		// The default picture shows at once and stays there if the load fails.
		view.setImageResource(defaultResId);
		setImage(url, view);
	}

	/** The loader for round avatars. */
	public static ImageUtils getRoundedDisplay() {
		return new ImageUtils();
	}
}
