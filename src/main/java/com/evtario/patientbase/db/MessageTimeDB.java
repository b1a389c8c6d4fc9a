/*
 * Stores pairs of a message id and a message time in one table, keyed by an autoincrement local
 * id. Table creation and dropping are static methods called by DBManager's open helper. The
 * instance methods, reached through a singleton, send every insert, query and delete through
 * DBManager, so they share its locks and retry behavior. The query methods hand back raw cursors
 * that callers must close.
 */
package com.evtario.patientbase.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.seldafen.util.Logger;

import java.util.ArrayList;

public class MessageTimeDB {

    private static final String TAG = MessageTimeDB.class.getSimpleName();

    public static final PatientTable TABLE = PatientTable.TBMessageTime;
    private static final String TABLE_NAME = TABLE.getTableName();

    /**
     * Each constant pairs a column name with its SQL type, and toString joins them. For example,
     * MESSAGE_ID gives "message_id TEXT", which createTable uses as a column definition.
     */
    public static enum Columns {

        Local_ID("_id", "INTEGER PRIMARY KEY AUTOINCREMENT"),
        MESSAGE_ID("message_id", "TEXT"), MESSAGE_TIME("message_time", "TEXT");

        private String mName = null;
        private String mType = null;

        private Columns(String name, String typeDes) {
            this.mName = name;
            this.mType = typeDes;
        }

        public String getName() {
            return mName;
        }

        @Override
        public String toString() {
            return mName + " " + mType;
        }
    }

    private Context mContext;
    /**
     * Holds the application context rather than the caller's, so the long-lived singleton does not
     * keep a shorter-lived context reachable.
     */
    private volatile static MessageTimeDB mDao;

    public static MessageTimeDB getInstance(Context context) {
        if (mDao == null) {
            synchronized (MessageTimeDB.class) {
                if (mDao == null) {
                    mDao = new MessageTimeDB(
                            context.getApplicationContext());
                }
            }
        }
        return mDao;
    }

    private MessageTimeDB(Context context) {
        this.mContext = context;
    }

    public static void createTable(SQLiteDatabase db) {
        StringBuilder create_sql = new StringBuilder();
        // Produces create table IF NOT EXISTS, the table name, then (_id INTEGER PRIMARY KEY
        // AUTOINCREMENT,message_id TEXT,message_time TEXT); so running it again on an existing
        // table does nothing.
        create_sql.append("create table IF NOT EXISTS ").append(TABLE_NAME)
                .append("(").append(Columns.Local_ID.toString()).append(",")
                .append(Columns.MESSAGE_ID.toString()).append(",")
                .append(Columns.MESSAGE_TIME.toString()).append(");");
        Log.d(TAG, create_sql.toString());
        // SQL errors are logged and swallowed, so a failure here does not reach the
        // catch-and-rebuild path in onUpgrade.
        try {
            db.execSQL(create_sql.toString());
        } catch (SQLException e) {
            Logger.e(TAG, e.toString());
        }
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * Returns false for a null value, or when DBManager.insert reports -1 after its retry.
     */
    public boolean insert(ContentValues cv) {
        if (null == cv) {
            Logger.e(TAG, "try to insert a null value to table: " + TABLE_NAME);
            return false;
        } else {
            long id = DBManager.getInstance(mContext).insert(TABLE_NAME, null,
                    cv);
            return (-1 != id);
        }
    }

    /**
     * Matches message_id by exact equality; the cursor can be null if DBManager's query fails
     * twice.
     */
    public Cursor queryWithMessageId(String message_id) {
        return DBManager.getInstance(mContext).queryBySelection(
                TABLE_NAME, Columns.MESSAGE_ID.getName() + "=?",
                new String[] { message_id });
    }

    public Cursor queryWithMessageTime(String message_time) {
        return DBManager.getInstance(mContext).queryBySelection(TABLE_NAME,
                Columns.MESSAGE_TIME.getName() + "=?",
                new String[] { message_time });
    }

    public int deleteWithMessageId(String message_id) {
        return DBManager.getInstance(mContext).delete(
                TABLE_NAME,
                Columns.MESSAGE_ID.getName() + "=?",
                new String[] { message_id });
    }
    
    /**
     * Runs the deletes inside one transaction on DBManager's write handle, so they commit
     * together. A failing delete is caught inside DBManager.delete and does not stop the loop, so
     * setTransactionSuccessful is still reached. A null list does nothing.
     */
    public void deleteWithMessageIds(ArrayList<String> message_ids) {
        if (message_ids != null) {
            SQLiteDatabase db = DBManager.getInstance(mContext)
                    .getWriteDb();
            db.beginTransaction();
            try {
                for (String id : message_ids) {
                    deleteWithMessageId(id);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.d("deleteWithMessageIds : " + e.getMessage());
            } finally {
                db.endTransaction();
            }
        }
    }
    
    /**
     * Reads every row only to test the count, then closes the cursor; a null cursor from a failed
     * query counts as no data.
     */
    public boolean hasData() {
        boolean res = false;
        Cursor cursor = DBManager.getInstance(mContext).queryAll(TABLE_NAME);
        if (cursor != null && cursor.getCount() > 0) {
            res = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return res;
    }

    /**
     * A null where clause deletes every row while leaving the table itself in place.
     */
    public void clearAllData() {
        DBManager.getInstance(mContext).delete(TABLE_NAME, null, null);
    }
}
