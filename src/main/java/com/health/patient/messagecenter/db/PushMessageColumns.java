package com.health.patient.messagecenter.db;

import android.provider.BaseColumns;

/**
 * <pre>
 * 推送消息相关字段的定义
 * </pre>
 *
 */
public class PushMessageColumns implements BaseColumns {
	/**
	 * the msg id 
	 */
	public static final String MSG_ID = "msg_id";
	/**
	 * the msg type
	 */
	public static final String TYPE = "type";
	/**
	 * the params of msg
	 */
	public static String PARAMS = "params";
	/**
	 * the title of msg
	 */
	public static String MESSAGE_TITLE = "message_title";
	/**
	 * the content of msg
	 */
	public static String MESSAGE_CONTENT = "message_content";
	/**
	 * the badge of msg
	 */
	public static String BADGE = "badge";
	/**
	 * the sound of msg
	 */
	public static String SOUND = "sound";
	/**
	 * flag of read message
	 */
	public static String READ = "read";

	/**
	 * the time to receive the msg
	 */
	public static String RECEIVING_TIME = "receiving_time";

	/**
	 * user phone
	 */
	public static final String TELEPHONE = "telephone";

	// 保留字段
	public static String DATA1 = "data1";
	/**
	 * Reserved columns. MessagesDbAdapter never supplies values for DATA1 to DATA4 and never reads
	 * them, so any meaning given to them must be added on both the write and read paths.
	 */
	public static String DATA2 = "data2";
	public static String DATA3 = "data3";
	public static String DATA4 = "data4";
}
