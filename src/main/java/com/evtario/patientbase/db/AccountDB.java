/*
 * Keeps one row per logged-in account, keyed by login_guid, with its mobile, token and role type.
 * The table is reached through a lazily created singleton whose row reads and writes come from
 * UserTable, while the static createTable and dropTable serve database setup.
 */
package com.evtario.patientbase.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** The logged-in accounts and their tokens. */
public class AccountDB extends UserTable {

    private static final String TABLE_NAME = PatientTable.TBAccount.getTableName();

    /**
     * toString gives each column's SQL definition, such as "user_token TEXT", and create joins
     * them in declaration order, giving account(login_guid TEXT PRIMARY KEY,mobile TEXT,user_token
     * TEXT,role_type TEXT).
     */
    public static enum Columns {
        LOGIN_GUID("login_guid", "TEXT PRIMARY KEY"), MOBILE("mobile", "TEXT"),
        USER_TOKEN("user_token", "TEXT"), ROLE_TYPE("role_type", "TEXT");

        private final String mName;
        private final String mType;

        private Columns(String name, String type) {
            mName = name;
            mType = type;
        }

        public String getName() {
            return mName;
        }

        @Override
        public String toString() {
            return mName + " " + mType;
        }
    }

    private static AccountDB sInstance;

    public static synchronized AccountDB getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AccountDB(context);
        }
        return sInstance;
    }

    private AccountDB(Context context) {
        super(context, TABLE_NAME, Columns.LOGIN_GUID.getName());
    }

    public static void createTable(SQLiteDatabase db) {
        create(db, TABLE_NAME, Columns.values());
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }
}
