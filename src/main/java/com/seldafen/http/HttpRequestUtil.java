/*
 * Base for server clients. Subclasses supply the base URL, build requests with
 * mJsonObjectResponseHandler and mErrorResponseHandler as callbacks, and add them through
 * addToRequestQueue to one queue shared by the whole process. Replies reach the single listener
 * stored by setRequestCallBack as text. Errors go through handleFailure, which shows a toast
 * unless that listener reports the failure as handled. Every request is tagged with the
 * application context, so cancelPendingRequests called with that context cancels all of them.
 */
package com.seldafen.http;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.seldafen.R;
import com.seldafen.util.ToastUtil;
import com.seldafen.util.Utils;

import org.json.JSONObject;

/**
 * Sends requests through one Volley queue and hands each reply to this instance's listener.
 */
public abstract class HttpRequestUtil {
	private static final String TAG = HttpRequestUtil.class.getSimpleName();
	public static final int ERROR_NO_NETWORK = 1000;

	private static RequestQueue sRequestQueue;

	protected final Context mContext;
	/**
	 * One listener per instance, replaced by each setRequestCallBack; requests still pending when
	 * it is replaced report to the new one.
	 */
	private HttpRequestListener mListener;

	protected Response.Listener<JSONObject> mJsonObjectResponseHandler = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			if (mListener != null) {
				mListener.onSuccess(response.toString());
			}
		}
	};

	protected Response.ErrorListener mErrorResponseHandler = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// A timeout or connection error has no networkResponse and is reported as code 0; an
			// HTTP error reply gives its own status, for example 500.
			int code = error.networkResponse == null ? 0 : error.networkResponse.statusCode;
			handleFailure(code, error.getMessage());
		}
	};

	public HttpRequestUtil(Context context) {
		mContext = context;
	}

	public abstract String getBaseUrl();

	public void setRequestCallBack(HttpRequestListener listener) {
		mListener = listener;
	}

	public boolean isNetworkAvailable() {
		return Utils.isNetworkAvailable(mContext);
	}

	public void addToRequestQueue(Request<?> request) {
		// The same application-context tag for every request, whichever screen made it, is what
		// cancelPendingRequests matches on.
		request.setTag(mContext.getApplicationContext());
		getRequestQueue(mContext).add(request);
	}

	/** Tells the listener; when it doesn't handle the failure, the user sees a message. */
	public void handleFailure(int code, String msg) {
		Log.w(TAG, "handleFailure, code = " + code + ", msg = " + msg);
		// The toast appears when no listener is set or onFailure returns false; code 1000 picks
		// the no-network text, and any other code, 0 included, is formatted into the server-error
		// text.
		if (mListener == null || !mListener.onFailure(code, msg)) {
			ToastUtil.getInstance(mContext).makeText(code == ERROR_NO_NETWORK
					? mContext.getString(R.string.prompt_network_unavailable)
					: mContext.getString(R.string.prompt_server_error, code));
		}
	}

	/**
	 * Synchronized so two threads can't both create a queue; it is built on the application
	 * context, so the queue holds no activity.
	 */
	private static synchronized RequestQueue getRequestQueue(Context context) {
		if (sRequestQueue == null) {
			sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sRequestQueue;
	}

	/**
	 * Does nothing before any request has created the queue.
	 */
	public static synchronized void cancelPendingRequests(Object tag) {
		if (sRequestQueue != null) {
			sRequestQueue.cancelAll(tag);
		}
	}
}
