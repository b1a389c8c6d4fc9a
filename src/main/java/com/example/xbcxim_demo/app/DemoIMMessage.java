package com.example.xbcxim_demo.app;

import com.xbcx.im.IMMessage;

/**
 * The app's chat message: every message the IM SDK makes is one of these (see DemoApplication).
 */
public class DemoIMMessage extends IMMessage {

	public DemoIMMessage(String id, int type) {
		super(id, type);
	}
}
