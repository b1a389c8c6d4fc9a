package com.seldafen.event;

/** Posted after a login or register; carries the server's reply. */
public class OnLoginEvent {
	public Object mMoInfoModel;

	public OnLoginEvent(Object moInfoModel) {
		mMoInfoModel = moInfoModel;
	}
}
