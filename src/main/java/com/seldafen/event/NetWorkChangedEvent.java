/*
 * Event carrying whether the network is connected after a change.
 */
package com.seldafen.event;

public class NetWorkChangedEvent {
	public boolean connected;

	public NetWorkChangedEvent(boolean connected) {
		this.connected = connected;
	}
}
