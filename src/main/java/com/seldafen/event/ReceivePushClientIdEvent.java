package com.seldafen.event;

/** Posted when the push service hands out this device's client id. */
public class ReceivePushClientIdEvent {
	public String clientId;

	public ReceivePushClientIdEvent(String clientId) {
		this.clientId = clientId;
	}
}
