/*
 * Event carrying the int error of an Im disconnection in a public field.
 */
package com.seldafen.event;

public class ImDisconnectedEvent {
	public int error;

	public ImDisconnectedEvent(int error) {
		this.error = error;
	}
}
