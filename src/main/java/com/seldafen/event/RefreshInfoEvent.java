package com.seldafen.event;

/** Posted when the user's profile changed; carries the new profile. */
public class RefreshInfoEvent {
	public Object mMoInfoModel;

	public RefreshInfoEvent(Object moInfoModel) {
		mMoInfoModel = moInfoModel;
	}
}
