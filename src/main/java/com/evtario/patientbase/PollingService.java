/*
 * Short-lived service with no binding: each start asks ChatListenerManager for one scan of watched
 * messages.
 */
package com.evtario.patientbase;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PollingService extends Service
{
	public static final String ACTION = "com.evtario.service.PollingService";

	private ChatListenerManager mChatListenerManager;
	
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	public void onCreate()
	{
		mChatListenerManager = ChatListenerManager.getInstance(this);
	}
	
	public void onStart(Intent intent, int startId)
	{
		mChatListenerManager.scanListeningMsg();
		// Stopping right after the scan means each start triggers exactly one pass.
		stopSelf();
	}
	
	public void onDestroy() {
		super.onDestroy();
	}
	
}
