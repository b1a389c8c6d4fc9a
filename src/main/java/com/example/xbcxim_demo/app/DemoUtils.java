package com.example.xbcxim_demo.app;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * File helpers for the chat's file messages.
 */
public class DemoUtils {

	/** The kinds of file the chat can open, by extension, with their MIME type. */
	public enum FileType {
		TEXT("text/plain", "txt", "log"), HTML("text/html", "htm", "html"), PDF("application/pdf", "pdf"),
		WORD("application/msword", "doc", "docx"), EXCEL("application/vnd.ms-excel", "xls", "xlsx"),
		PPT("application/vnd.ms-powerpoint", "ppt", "pptx"), PICTURE("image/*", "jpg", "jpeg", "png", "gif", "bmp"),
		AUDIO("audio/*", "mp3", "wav", "amr", "aac"), VIDEO("video/*", "mp4", "3gp", "avi"),
		APK("application/vnd.android.package-archive", "apk");

		private final String mMime;
		private final String[] mExtensions;

		FileType(String mime, String... extensions) {
			mMime = mime;
			mExtensions = extensions;
		}

		/** The type of a lower-case extension; null when the chat knows no such type. */
		public static FileType getType(String ext) {
			for (FileType type : values()) {
				for (String e : type.mExtensions) {
					if (e.equals(ext)) {
						return type;
					}
				}
			}
			return null;
		}
	}

	/** "a.PDF" gives "PDF"; a name without a dot gives "". */
	public static String getExtension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	/** A viewer intent for the file, or null for a file of no known type. */
	public static Intent getOpenFileIntent(FileType type, String path) {
		if (type == null) {
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), type.mMime);
		return intent;
	}
}
