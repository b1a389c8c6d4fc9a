/*
 * Opens the messages.db database at version 1 through one shared helper. The first open of a new
 * database file runs onCreate, which creates the push message table.
 */
package com.health.patient.messagecenter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seldafen.util.Logger;

/**
 * 消息 Helper
 * 
 */
public class MessageDBHelper extends SQLiteOpenHelper{
    private static final String TAG = MessageDBHelper.class.getSimpleName();
    private static final String DB_NAME = "messages.db";
    private static final int  DB_VERSION = 1;
    private static MessageDBHelper mInstance;

    /**
     * constructor
     * 
     * @param context 上下文
     */
    private MessageDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * 获取单例
     * 
     * @param context 上下文
     * @return 创建数据库帮助单例
     */
    public synchronized static  MessageDBHelper getInstance(Context context) {
        // Synchronized so that concurrent first calls build only one instance. Later calls ignore
        // their context and return the helper built with the first one.
        if (mInstance == null){
            mInstance = new MessageDBHelper(context);
        }
        return mInstance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.d(TAG, "message db: onCreate");
        DBTablePushMessage.createMessageTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs, so a version change leaves the existing table as it is.
        Logger.d(TAG, "message db: onUpgrade");
    }
}
