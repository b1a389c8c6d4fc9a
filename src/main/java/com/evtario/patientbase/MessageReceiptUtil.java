/*
 * Tracks sent messages awaiting a receipt by saving each message id with its group's time in
 * MessageTimeDB. A one-second timer counts seconds since the cycle's first message. A message
 * joins the newest group unless more than ten seconds have passed since that group started. The
 * first message starts MessageReceiptService with a three-minute delay, and each later delay is
 * the gap between consecutive group times, so each group is checked about three minutes after it
 * opened.
 */
package com.evtario.patientbase;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.evtario.patientbase.db.MessageTimeDB;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageReceiptUtil {

	private Context mContext;
	private static MessageReceiptUtil messageReceiptUtil;

	/** 回执超时时间默认3分钟 **/
	private final static int RECEIPTS_DEFAULT_TIME_OUT = 3 * 60 * 1000;

	/** 时间分组，分组时间差大于10秒 **/
	private final static int RECEIPTS_DIV_GROUP_TIME = 10 * 1000;

	/** 计时器累计的秒数 **/
	private static final AtomicInteger TIME_SECONDS = new AtomicInteger();

	/** 最近的组的时间 **/
	private static int mNearGroupTime;

	/** 下一次执行的间隔时间 **/
	private static int mNextRunnableTime;

	private ArrayList<Integer> spanGroupTimeList = new ArrayList<Integer>();

	private Timer mTimer;
	private TimerTask mTimeTask;

	private MessageReceiptUtil(Context context) {
		mContext = context;
	}

	public static MessageReceiptUtil getInstance(Context context) {
		if (messageReceiptUtil == null) {
			messageReceiptUtil = new MessageReceiptUtil(context);
		}
		return messageReceiptUtil;
	}

	private void insertMessageTime(String messageId, String messageTime) {
		ContentValues tmpValues = new ContentValues();
		tmpValues.put(MessageTimeDB.Columns.MESSAGE_ID.getName(), messageId);
		tmpValues.put(MessageTimeDB.Columns.MESSAGE_TIME.getName(), messageTime);
		MessageTimeDB db = MessageTimeDB.getInstance(mContext);
		db.insert(tmpValues);
	}

	public void clearMessageTime() {
		MessageTimeDB db = MessageTimeDB.getInstance(mContext);
		db.clearAllData();
	}

	private boolean hasData() {
		MessageTimeDB db = MessageTimeDB.getInstance(mContext);
		return db.hasData();
	}

	public void addMessageToMonitor(String message_id) {
		if (hasData()) {
			// Example: messages at 0 s, 5 s and 25 s. 5000-0 is not above 10000, so the second
			// message joins group 0, while 25000 opens a new group.
			if ((TIME_SECONDS.get() * 1000 - mNearGroupTime) > RECEIPTS_DIV_GROUP_TIME) {
				mNearGroupTime = TIME_SECONDS.get() * 1000;
				spanGroupTimeList.add(mNearGroupTime);
			}
			insertMessageTime(message_id, String.valueOf(mNearGroupTime));
		} else {
			// An empty table means a fresh cycle: reset the count, open group 0, set the first
			// delay to 180000 ms, and start the service and timer.
			TIME_SECONDS.set(0);
			mNearGroupTime = TIME_SECONDS.get() * 1000;
			spanGroupTimeList.add(mNearGroupTime);
			mNextRunnableTime = RECEIPTS_DEFAULT_TIME_OUT;
			insertMessageTime(message_id, String.valueOf(mNearGroupTime));
			mContext.startService(new Intent(mContext,
					MessageReceiptService.class));
			if (mTimer == null) {
				startTimer();
			}
		}
	}

	private void startTimer() {
		if (mTimer == null) {
			// Daemon timer that ticks every second after one second. A TimerTask cannot be
			// scheduled twice, so stopTimer nulls both fields and the next cycle builds new ones.
			mTimer = new Timer(true);
		}
		if (mTimeTask == null) {
			mTimeTask = new TimerTask() {

				@Override
				public void run() {
					TIME_SECONDS.incrementAndGet();
					Logger.e("startTimer: count " + TIME_SECONDS);
				}
			};
		}
		if (mTimer != null && mTimeTask != null)
			mTimer.schedule(mTimeTask, 1000, 1000);
	}

	public int getNextRunnableTime() {
		return mNextRunnableTime;
	}

	/**
	 * Reads only the oldest group, skips empty ids, and returns an empty list when no group is
	 * queued.
	 */
	public ArrayList<String> getAllFailedMsgId() {
		ArrayList<String> failedList = new ArrayList<String>();
		if (spanGroupTimeList.size() > 0) {
			int tmpTime = spanGroupTimeList.get(0);
			MessageTimeDB db = MessageTimeDB.getInstance(mContext);
			Cursor c = db.queryWithMessageTime(String.valueOf(tmpTime));
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						String tmpId = c.getString(c
								.getColumnIndex(MessageTimeDB.Columns.MESSAGE_ID
										.getName()));
						if (StringUtil.isEmpty(tmpId) == false) {
							failedList.add(tmpId);
						}
					} while (c.moveToNext());
				}
				c.close();
			}
		}
		return failedList;
	}

	public void removeFailedMsg(ArrayList<String> failedList) {
		MessageTimeDB db = MessageTimeDB.getInstance(mContext);
		db.deleteWithMessageIds(failedList);
	}
	
	/**
	 * Continuing the example: after group 0 is checked at 180 s, the next delay is 25000-0 = 25000
	 * ms, so group 25000 is checked at 205 s.
	 */
	public boolean setNextRunnableTime() {
		boolean hasNextGroup = false;
		if (spanGroupTimeList.size() > 0) {
			int preTime = spanGroupTimeList.get(0);
			spanGroupTimeList.remove(0);
			if (spanGroupTimeList.size() > 0) {
				int nextTime = spanGroupTimeList.get(0);
				mNextRunnableTime = nextTime - preTime;
				hasNextGroup = true;
			}
		}
		return hasNextGroup;
	}
	
	public void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		if (mTimeTask != null) {
			mTimeTask.cancel();
			mTimeTask = null;
		}
	}

}
