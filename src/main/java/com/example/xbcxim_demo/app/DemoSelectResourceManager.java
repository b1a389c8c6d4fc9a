package com.example.xbcxim_demo.app;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files picked for a chat, sorted by kind, and the chat they are for.
 */
public class DemoSelectResourceManager {

	/** One picked file; its id is the file name without the extension. */
	public static class F {
		private final String mId;
		private final String mPath;

		F(String path) {
			mPath = path;
			String name = new File(path).getName();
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
	private final List<F> mApk = new ArrayList<F>();
	private final List<F> mAudio = new ArrayList<F>();
	private final List<F> mFile = new ArrayList<F>();
	private final List<F> mPic = new ArrayList<F>();
	private final List<F> mVideo = new ArrayList<F>();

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
		DemoUtils.FileType type = DemoUtils.FileType.getType(DemoUtils.getExtension(path).toLowerCase());
		List<F> list = type == DemoUtils.FileType.APK ? mApk : type == DemoUtils.FileType.AUDIO ? mAudio
				: type == DemoUtils.FileType.PICTURE ? mPic : type == DemoUtils.FileType.VIDEO ? mVideo : mFile;
		list.add(new F(path));
	}

	public List<F> getSelectApk() {
		return mApk;
	}

	public List<F> getSelectAudio() {
		return mAudio;
	}

	public List<F> getSelectFile() {
		return mFile;
	}

	public List<F> getSelectPic() {
		return mPic;
	}

	public List<F> getSelectVideo() {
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
