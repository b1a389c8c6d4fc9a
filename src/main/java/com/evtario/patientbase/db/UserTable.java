package com.evtario.patientbase.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A table of Doctor.db with one row per user, keyed by the user's guid column.
 */
abstract class UserTable {

    protected final Context mContext;
    private final String mTable;
    private final String mKey;

    UserTable(Context context, String table, String key) {
        mContext = context.getApplicationContext();
        mTable = table;
        mKey = key;
    }

    static void create(SQLiteDatabase db, String table, Object[] columns) {
        StringBuilder sql = new StringBuilder("create table IF NOT EXISTS ").append(table).append("(");
        for (int i = 0; i < columns.length; i++) {
            sql.append(i == 0 ? "" : ",").append(columns[i]);
        }
        db.execSQL(sql.append(");").toString());
    }

    public Cursor query(String uid) {
        return DBManager.getInstance(mContext).queryBySelection(mTable, mKey + "=?", new String[] { uid });
    }

    /** The value of one column of the user's row, or null when there is none. */
    public String queryColumn(String uid, String columnName) {
        Cursor c = query(uid);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(c.getColumnIndex(columnName)) : null;
        } finally {
            c.close();
        }
    }

    public int updateColumn(String uid, String columnName, String value) {
        ContentValues cv = new ContentValues();
        cv.put(columnName, value);
        return DBManager.getInstance(mContext).update(mTable, cv, mKey + "=?", new String[] { uid });
    }

    /** Writes the user's row, adding it when there is none. */
    public void insertOrUpdate(String uid, ContentValues cv) {
        cv.put(mKey, uid);
        if (DBManager.getInstance(mContext).update(mTable, cv, mKey + "=?", new String[] { uid }) <= 0) {
            DBManager.getInstance(mContext).insert(mTable, null, cv);
        }
    }
}
