/*
 * A process-wide singleton that holds the target chat (id, name, single or group) and the picked
 * files in five lists by kind. add sorts each path by its lowercased extension. The target fields
 * are set through the setters and survive clean, which only empties the lists.
 */
package com.example.xbcxim_demo.app;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files picked for a chat, sorted by kind, and the chat they are for.
 */
public class DemoSelectResourceManager {

	/** One picked file; its id is the file name without the extension. */
	public static class SelectedFile {
		private final String mId;
		private final String mPath;

		SelectedFile(String path) {
			mPath = path;
			String name = new File(path).getName();
			// Cut at the last dot: "a.b.jpg" gives "a.b", and a name without a dot stays whole.
			mId = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
		}

		public String getId() {
			return mId;
		}

		public String getPath() {
			return mPath;
		}
	}

	private static DemoSelectResourceManager sInstance;

	private String mId;
	private String mName;
	private boolean mSingle;
	private final List<SelectedFile> mApk = new ArrayList<SelectedFile>();
	private final List<SelectedFile> mAudio = new ArrayList<SelectedFile>();
	private final List<SelectedFile> mFile = new ArrayList<SelectedFile>();
	private final List<SelectedFile> mPic = new ArrayList<SelectedFile>();
	private final List<SelectedFile> mVideo = new ArrayList<SelectedFile>();

	public static synchronized DemoSelectResourceManager getInstance() {
		if (sInstance == null) {
			sInstance = new DemoSelectResourceManager();
		}
		return sInstance;
	}

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	/** Whether the chat is a single chat (else a group chat). */
	public boolean isSingle() {
		return mSingle;
	}

	public void setSingle(boolean single) {
		mSingle = single;
	}

	public void add(String path) {
		// Lowercasing makes "IMG.JPG" a PICTURE; an extension that no FileType lists gives null
		// and falls through to mFile.
		DemoUtils.FileType type = DemoUtils.FileType.getType(DemoUtils.getExtension(path).toLowerCase());
		// Text, document and other known kinds that are not APK, audio, picture or video also land
		// in mFile.
		List<SelectedFile> list = type == DemoUtils.FileType.APK ? mApk : type == DemoUtils.FileType.AUDIO ? mAudio
				: type == DemoUtils.FileType.PICTURE ? mPic : type == DemoUtils.FileType.VIDEO ? mVideo : mFile;
		// Adding the same path twice stores it twice.
		list.add(new SelectedFile(path));
	}

	/**
	 * The getters hand out the stored lists themselves, so callers see later adds and clean.
	 */
	public List<SelectedFile> getSelectApk() {
		return mApk;
	}

	public List<SelectedFile> getSelectAudio() {
		return mAudio;
	}

	public List<SelectedFile> getSelectFile() {
		return mFile;
	}

	public List<SelectedFile> getSelectPic() {
		return mPic;
	}

	public List<SelectedFile> getSelectVideo() {
		return mVideo;
	}

	public void clean() {
		mApk.clear();
		mAudio.clear();
		mFile.clear();
		mPic.clear();
		mVideo.clear();
	}
}
