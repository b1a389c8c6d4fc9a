package com.health.patient.messagecenter.db;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.seldafen.util.Logger;

/**
 * 消息表
 * 
 */
public class DBTablePushMessage {
    public static final String TABLE_NAME = "push_message";
    /**
     * This is the table's content URI under the provider authority. The paths under it are matched
     * by MessageContentProvider.
     */
    public static final Uri URI_TABLE_MESSAGE = Uri.withAppendedPath(
            MessageContentProvider.MessageDatabaseURI.AUTHORITY_URI, TABLE_NAME);
    private static final String TAG = DBTablePushMessage.class.getSimpleName();

    /**
     * 创建 表结构
     * 
     * @param db 数据库
     */
    public static void createMessageTable(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();

        // "_id INTEGER PRIMARY KEY" aliases SQLite's rowid, so the row id that insert returns
        // equals _id. The msg_id URI path filters on the msg_id column. The read and receiving-time
        // columns default to 0.
        sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (").append("_id")
                .append(" INTEGER PRIMARY KEY,").append("msg_id").append(" TEXT,")
                .append("type").append(" INTEGER DEFAULT 0,").append("telephone")
                .append(" TEXT,").append(PushMessageColumns.PARAMS).append(" TEXT,")
                .append(PushMessageColumns.MESSAGE_TITLE).append(" TEXT,")
                .append(PushMessageColumns.MESSAGE_CONTENT).append(" TEXT,").append(PushMessageColumns.BADGE)
                .append(" INTEGER,").append(PushMessageColumns.SOUND).append(" TEXT,").append(PushMessageColumns.READ)
                .append(" INTEGER DEFAULT 0,").append(PushMessageColumns.RECEIVING_TIME)
                .append(" INTEGER DEFAULT 0,").append(PushMessageColumns.DATA1).append(" TEXT,")
                .append(PushMessageColumns.DATA2).append(" TEXT,").append(PushMessageColumns.DATA3).append(" TEXT,")
                .append(PushMessageColumns.DATA4).append(" TEXT").append(" );");
        Logger.d(TAG, "message sql: " + sql.toString());
        // IF NOT EXISTS makes a repeat call leave an existing table untouched.
        db.execSQL(sql.toString());
    }

}
