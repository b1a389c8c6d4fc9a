/*
 * Service that, on delays supplied by MessageReceiptUtil, marks the oldest group of unacknowledged
 * sent messages as failed and removes them from the watch table. A worker thread queues the first
 * check and then calls stopSelf. Each check requeues itself until no group remains, then stops the
 * timer and clears sIsRunning.
 */
package com.evtario.patientbase;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.evtario.appbase.AppBaseApplication;
import com.xbcx.event.NotifyChatActivityEvent;
import com.xbcx.im.IMMessage;
import com.xbcx.im.IMSystem;
import com.xbcx.im.XMessage;
import com.seldafen.util.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MessageReceiptService extends Service implements Runnable{

	public static boolean sIsRunning = false;

	private MessageReceiptUtil mUtil;
	private Handler mHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		sIsRunning = true;
		mUtil = MessageReceiptUtil.getInstance(this);
		// Created in onCreate, so checks run on the main thread's looper even though the first one
		// is queued from the worker thread.
		mHandler = new Handler();

		new Thread(this).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			ArrayList<String> tmpList = mUtil.getAllFailedMsgId();
			if(tmpList != null && tmpList.size() > 0){
				for (String msgId : tmpList) {
					AppBaseApplication.mAllSendMsgIds.remove(msgId);

					// A message missing from the receipt map is rebuilt from its id, so its stored
					// row can still be marked as failed.
					XMessage msg = IMSystem.mAllReceiptMessagePacketMap.get(msgId);
					if(msg == null){
						msg = new IMMessage(msgId);
					}
					msg.setSendSuccess(false);
					msg.setStoraged();
					msg.updateDB();
				}
				mUtil.removeFailedMsg(tmpList);
				EventBus.getDefault().post(new NotifyChatActivityEvent());
			}

			// Must follow the read above, because it drops the current group and sets the delay to
			// the next group.
			boolean hasNextGroup = mUtil.setNextRunnableTime();

			if(hasNextGroup){
				scheduleFailedMessageCheck();
			}else{
				mUtil.stopTimer();
				sIsRunning = false;
			}

		}
	};

	@Override
	public void run() {
		try {
			scheduleFailedMessageCheck();
		} catch (Exception e) {
			Logger.e(e.getMessage());
		}
		stopSelf();
	}

	protected void scheduleFailedMessageCheck() {
		if(mRunnable != null){
			// Removing any pending run first keeps at most one check queued.
			mHandler.removeCallbacks(mRunnable);
		}
		mHandler.postDelayed(mRunnable, mUtil.getNextRunnableTime());
	}


}
