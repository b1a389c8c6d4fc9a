/*
 * Stores and fetches push messages through the app's ContentResolver, using one shared instance of
 * this adapter. Every query, update and delete targets a URI built by appending path segments to
 * DBTablePushMessage.URI_TABLE_MESSAGE, such as a message id or enum ordinals plus a telephone
 * string. Reads go through defaultQuery and convertToMessage, which turns the current cursor row
 * into a PushMessage with its Information and Aps parts. Writes go the other way through
 * contentValues. The type-and-status update and delete methods, and the id update, then call
 * notifyChange on the base table URI.
 */
package com.health.patient.messagecenter.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.health.patient.messagecenter.PushMsgService;
import com.health.patient.messagecenter.bean.Aps;
import com.health.patient.messagecenter.bean.Information;
import com.health.patient.messagecenter.bean.PushMessage;
import com.seldafen.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息的数据处理类
 * 
 */
public class MessagesDbAdapter extends BaseDbAdapter {
	/**
	 * Single shared instance; getInstance creates it once and then keeps it.
	 */
	private static MessagesDbAdapter sInstance;
	private static final String TAG = MessagesDbAdapter.class.getSimpleName();

	private MessagesDbAdapter() {
	}

	/**
	 * Synchronized so concurrent first calls create only one instance. Each call replaces the
	 * context and resolver with those of the latest caller's application context, so the adapter
	 * never holds an Activity.
	 */
	public synchronized static MessagesDbAdapter getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new MessagesDbAdapter();
		}
		sInstance.mContext = context.getApplicationContext();
		sInstance.mResolver = sInstance.mContext.getContentResolver();
		return sInstance;
	}

	/**
	 * 查询指定消息ID的消息
	 * 
	 * @param msg_id
	 * @return 该消息，不存在时为 null
	 */
	public PushMessage checkMessageExist(int msg_id) {

		// An id of 42 gives the path suffix "msg_id/42". getMessage returns the first matching
		// row, or null when there is none.
		return getMessage(Uri.withAppendedPath(DBTablePushMessage.URI_TABLE_MESSAGE, "msg_id/" + msg_id));

	}

	/**
	 * 根据消息类型和消息阅读状态获取游标
	 * 
	 * @param msgType
	 * @param type
	 * @param status
	 * @param telephone
	 * @return
	 */
	public Cursor getCursorByMsgTypeTypeAndRead(PushMsgService.MessageType msgType, PushMsgService.MessageType type, PushMsgService.MessageStatus status, String telephone) {

		// The filters are encoded as enum ordinals. For example, ordinals 1, 2 and 0 with
		// telephone t give "type/1/type/2/read/0/telephone/t", so reordering either enum changes
		// which stored rows match. The caller owns the returned cursor and must close it.
		Uri uri = Uri.withAppendedPath(DBTablePushMessage.URI_TABLE_MESSAGE, "type/" + msgType.ordinal() + "/type/" + type.ordinal() + "/read/"
				+ status.ordinal() + "/telephone/" + telephone);
		return defaultQuery(uri);

	}

	/**
	 * 获取指定两种类型和阅读状态的消息数量
	 * 
	 * @param msgType
	 * @param type
	 * @param status
	 * @param telephone
	 */
	public int getMessageCountByMsgTypeTypeAndRead(PushMsgService.MessageType msgType, PushMsgService.MessageType type, PushMsgService.MessageStatus status, String telephone) {
		// Any exception is only logged, and the method then returns 0. The finally block closes
		// the cursor on every path.
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = getCursorByMsgTypeTypeAndRead(msgType, type, status, telephone);
			if (cursor != null) {
				count = cursor.getCount();
			}
		} catch (Exception e) {
			Logger.d(TAG, "e: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Converts every row of the two-type query into a list. If an exception occurs partway
	 * through, the rows converted so far are still returned, and a failed query gives an empty
	 * list, never null.
	 */
	public List<PushMessage> getPushMessageListByMSGTypeTypeAndRead(PushMsgService.MessageType msgType, PushMsgService.MessageType type, PushMsgService.MessageStatus status, String telephone) {
		Cursor cursor = null;
		List<PushMessage> msgs = new ArrayList<PushMessage>();
		try {
			cursor = getCursorByMsgTypeTypeAndRead(msgType, type, status, telephone);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					PushMessage message = convertToMessage(cursor);
					msgs.add(message);
				}
			}
		} catch (Exception e) {
			Logger.d(TAG, "e: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return msgs;
	}

	/**
	 * 获取指定类型和阅读状态的消息数量
	 * 
	 * @param msgType
	 * @param status
	 * @param telephone
	 */
	public int getMessageCountByMSGTypeAndRead(PushMsgService.MessageType msgType, PushMsgService.MessageStatus status, String telephone) {
		// Same shape as the two-type count: exceptions are logged, the result falls back to 0, and
		// the cursor is always closed.
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = getCursorByMSGTypeAndRead(msgType, status, telephone);
			if (cursor != null) {
				count = cursor.getCount();
			}
		} catch (Exception e) {
			Logger.d(TAG, "e: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}
		return count;
	}

	public Cursor getCursorByMSGTypeAndRead(PushMsgService.MessageType msgType, PushMsgService.MessageStatus status, String telephone) {
		// Builds the same path as the update and delete methods below, so all three select rows by
		// the same type, read and telephone rules.
		Uri uri = Uri.withAppendedPath(DBTablePushMessage.URI_TABLE_MESSAGE, "type/" + msgType.ordinal() + "/read/" + status.ordinal()
				+ "/telephone/" + telephone);
		return defaultQuery(uri);
	}

	/**
	 * 以列表的形式返回指定类型和阅读状态的消息
	 * 
	 * @param msgType
	 *            消息类型
	 * @param status
	 *            消息是否读取
	 * @param telephone
	 *            电话号码
	 * @return 消息列表
	 * 
	 */
	public List<PushMessage> getPushMessageListByMSGTypeAndRead(PushMsgService.MessageType msgType, PushMsgService.MessageStatus status, String telephone) {
		// A failed or empty query gives an empty list rather than null. The cursor is closed in
		// finally.
		Cursor cursor = null;
		List<PushMessage> msgs = new ArrayList<PushMessage>();
		try {
			cursor = getCursorByMSGTypeAndRead(msgType, status, telephone);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					PushMessage message = convertToMessage(cursor);
					msgs.add(message);
				}
			}
		} catch (Exception e) {
			Logger.d(TAG, "e: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return msgs;
	}

	/**
	 * 根据 uri 读取出第一条消息
	 * 
	 * @param uri
	 * @return
	 */
	private PushMessage getMessage(Uri uri) {
		// Unlike the public readers, this does not catch exceptions. Only the first row is read,
		// and any further matches are ignored.
		PushMessage message = null;
		Cursor cursor = defaultQuery(uri);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				message = convertToMessage(cursor);
			}
			cursor.close();
		}
		return message;
	}

	/**
	 * 添加消息
	 * 
	 * @param message
	 * @return -1 消息不存在或添加失败，其他 消息本地Id
	 */
	public long insertMessage(PushMessage message) {
		// Stays -1 when the message is null or the resolver returns no URI.
		long id = -1;
		ContentValues values = null;
		if (message == null) {
			Logger.w("Save message failed.");
		} else {
			values = contentValues(message);
			if (values != null) {
				Uri uri;
				uri = mResolver.insert(DBTablePushMessage.URI_TABLE_MESSAGE, values);
				if (uri != null) {
					// The new row's local id is taken from the last segment of the returned URI,
					// so that segment must be numeric.
					id = Long.valueOf(uri.getLastPathSegment());
				}
			}
		}

		return id;
	}

	public int updateMSGStatusByMSGTypeAndRead(PushMsgService.MessageType msgType, PushMsgService.MessageStatus status, String telephone) {

		ContentValues values = new ContentValues();
		// The same status ordinal is written to READ and also used as the read filter in the URI.
		values.put(PushMessageColumns.READ, Integer.valueOf(status.ordinal()));
		Uri uri = Uri.withAppendedPath(DBTablePushMessage.URI_TABLE_MESSAGE, "type/" + msgType.ordinal() + "/read/" + status.ordinal() + "/telephone/" + telephone);
		int rows = mResolver.update(uri, values, null, null);

		// Notifies observers of the whole table URI, not just the filtered one, so any list
		// watching the table refreshes.
		mResolver.notifyChange(DBTablePushMessage.URI_TABLE_MESSAGE, null);

		return rows;
	}

	/**
	 * 
	 * <pre>
	 * 根据消息Id更改消息状态
	 * </pre>
	 * 
	 * @param msg_id
	 * @param status
	 * @return
	 */
	public int updateMSGStatusByMsgId(int msg_id, PushMsgService.MessageStatus status) {
		ContentValues values = new ContentValues();
		values.put(PushMessageColumns.READ, Integer.valueOf(status.ordinal()));
		Uri uri = Uri.withAppendedPath(DBTablePushMessage.URI_TABLE_MESSAGE, "msg_id/" + msg_id);
		// Returns the number of rows the resolver reports as updated, which is 0 when no row has
		// this msg_id.
		int row = mResolver.update(uri, values, null, null);
		mResolver.notifyChange(DBTablePushMessage.URI_TABLE_MESSAGE, null);
		return row;
	}

	/**
	 * <pre>
	 * 删除指定类型状别的消息
	 * </pre>
	 * 
	 * @param msgType
	 * @param status
	 * @param telephone
	 * @return
	 */
	public int deleteMSGByMSGTypeAndRead(PushMsgService.MessageType msgType, PushMsgService.MessageStatus status, String telephone) {
		Uri uri = Uri.withAppendedPath(DBTablePushMessage.URI_TABLE_MESSAGE, "type/" + msgType.ordinal() + "/read/" + status.ordinal() + "/telephone/"
				+ telephone);
		// Returns the number of rows deleted. The change notification covers the base table URI.
		int rows = mResolver.delete(uri, null, null);
		mResolver.notifyChange(DBTablePushMessage.URI_TABLE_MESSAGE, null);
		return rows;
	}

	/**
	 * 
	 * <pre>
	 * 删除指定ID的消息
	 * </pre>
	 * 
	 * @param msg_id
	 * @return
	 */
	public int deleteMSGByMSGId(int msg_id) {
		Uri uri = Uri.withAppendedPath(DBTablePushMessage.URI_TABLE_MESSAGE, "msg_id/" + msg_id);
		// No change notification is sent here, unlike in the type-and-status delete.
		return mResolver.delete(uri, null, null);

	}

	private ContentValues contentValues(PushMessage message) {
		if (message == null) {
			return null;
		}
		ContentValues values = new ContentValues();
		// Both getInformation() and getAps() are dereferenced without checks, so each must be
		// non-null. Every field, numeric ones included, is stored through its string form.
		mDataAdapter.putStringToValues(values, PushMessageColumns.MSG_ID, String.valueOf(message.getInformation().getId()));
		mDataAdapter.putStringToValues(values, PushMessageColumns.TYPE, String.valueOf(message.getInformation().getType()));
		mDataAdapter.putStringToValues(values, PushMessageColumns.PARAMS, message.getInformation().getParams());
		mDataAdapter.putStringToValues(values, PushMessageColumns.TELEPHONE, message.getInformation().getTelephone());
		mDataAdapter.putStringToValues(values, PushMessageColumns.MESSAGE_TITLE, message.getAps().getTitle());
		mDataAdapter.putStringToValues(values, PushMessageColumns.MESSAGE_CONTENT, message.getAps().getAlert());
		mDataAdapter.putStringToValues(values, PushMessageColumns.SOUND, message.getAps().getSound());
		mDataAdapter.putStringToValues(values, PushMessageColumns.BADGE, String.valueOf(message.getAps().getBadge()));
		mDataAdapter.putStringToValues(values, PushMessageColumns.READ, String.valueOf(message.getInformation().getRead()));
		// The receiving time is the moment of insertion, not a time carried by the message. A new
		// SimpleDateFormat is created per call.
		mDataAdapter.putStringToValues(values, PushMessageColumns.RECEIVING_TIME, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
		return values;
	}

	/**
	 * Reads the cursor's current row and never moves the cursor. Callers position it first with
	 * moveToFirst or moveToNext.
	 */
	private PushMessage convertToMessage(Cursor cursor) {
		if (cursor == null) {
			Logger.w(TAG, "cursor is null in convertToMessage");
			return null;
		}
		PushMessage message = new PushMessage();
		Information information = new Information();
		// The casts rely on getValueFromCursor returning an Integer for DT_INT and a String for
		// DT_STRING.
		Integer id = (Integer) mDataAdapter.getValueFromCursor(cursor, PushMessageColumns.MSG_ID, BaseDbAdapter.DataAdapter.DataType.DT_INT);
		information.setId(id);
		information.setRead((Integer) mDataAdapter.getValueFromCursor(cursor, PushMessageColumns.READ, BaseDbAdapter.DataAdapter.DataType.DT_INT));
		information.setParams((String) mDataAdapter.getValueFromCursor(cursor, PushMessageColumns.PARAMS, BaseDbAdapter.DataAdapter.DataType.DT_STRING));
		information.setType((Integer) mDataAdapter.getValueFromCursor(cursor, PushMessageColumns.TYPE, BaseDbAdapter.DataAdapter.DataType.DT_INT));
		information.setTelephone((String) mDataAdapter.getValueFromCursor(cursor, PushMessageColumns.TELEPHONE, BaseDbAdapter.DataAdapter.DataType.DT_STRING));
		// The stored receiving time comes back as the Information date string.
		information.setDate((String) mDataAdapter.getValueFromCursor(cursor, PushMessageColumns.RECEIVING_TIME, BaseDbAdapter.DataAdapter.DataType.DT_STRING));
		Aps aps = new Aps();
		aps.setSound((String) mDataAdapter.getValueFromCursor(cursor, PushMessageColumns.SOUND, BaseDbAdapter.DataAdapter.DataType.DT_STRING));
		aps.setTitle((String) mDataAdapter.getValueFromCursor(cursor, PushMessageColumns.MESSAGE_TITLE, BaseDbAdapter.DataAdapter.DataType.DT_STRING));
		aps.setAlert((String) mDataAdapter.getValueFromCursor(cursor, PushMessageColumns.MESSAGE_CONTENT, BaseDbAdapter.DataAdapter.DataType.DT_STRING));
		// The badge is read as an int, although contentValues stored it through its string form.
		aps.setBadge((Integer) mDataAdapter.getValueFromCursor(cursor, PushMessageColumns.BADGE, BaseDbAdapter.DataAdapter.DataType.DT_INT));

		message.setAps(aps);
		message.setInformation(information);
		return message;
	}
}
