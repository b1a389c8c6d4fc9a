package com.seldafen.http;

/**
 * The outcome of one request: the whole reply text, or a failure code (1000: no network,
 * otherwise the HTTP status or 0) with a message.
 */
public abstract class HttpRequestListener {

	public abstract void onSuccess(String result);

	/** Returns true when the failure was handled, so no default message is shown. */
	public boolean onFailure(int statusCode, String errMsg) {
		return false;
	}
}
