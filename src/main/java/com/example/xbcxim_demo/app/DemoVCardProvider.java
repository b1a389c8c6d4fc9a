package com.example.xbcxim_demo.app;

import com.xbcx.core.PicUrlObject;
import com.xbcx.im.db.XDB;

/**
 * Names and pictures of chat users, as the IM SDK stored them from their messages.
 */
public class DemoVCardProvider {

	private static DemoVCardProvider sInstance;

	public static synchronized DemoVCardProvider getInstance() {
		if (sInstance == null) {
			sInstance = new DemoVCardProvider();
		}
		return sInstance;
	}

	/** The stored card, or null; the cards are local, so the flag changes nothing. */
	public PicUrlObject loadVCard(String id, boolean unused) {
		return XDB.getInstance().readPicUrlObject(id);
	}
}
