/*
 * Keeps the user's profile as one row per user guid, reached through a lazily created singleton
 * whose reads and writes come from UserTable. The static createTable and dropTable build or remove
 * the table. The alter methods add the two referral columns to a table made before those columns
 * existed, and ignore the error when a column is already present.
 */
package com.evtario.patientbase.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** The user's own profile. */
public class MyInfoDB extends UserTable {

    private static final String TABLE_NAME = PatientTable.TBMyInfo.getTableName();

    /**
     * Declaration order sets the column order of a new table, and toString gives each column's
     * definition, such as "referral_status INTEGER".
     */
    public static enum Columns {
        USER_GUID("user_guid", "TEXT PRIMARY KEY"), PATIENT_NAME("patient_name", "TEXT"),
        GENDER("gender", "INTEGER"), AGE("age", "INTEGER"), BIRTHDATE("birthdate", "TEXT"),
        MOBILE("mobile", "TEXT"), ID_CARD("id_card", "TEXT"), AVATAR("avatar", "TEXT"),
        AUDIT("audit", "TEXT"), RESIDENCE("residence", "TEXT"), REFERRAL("referral", "TEXT"),
        REFERRAL_STATUS("referral_status", "INTEGER");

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

    private static MyInfoDB sInstance;

    public static synchronized MyInfoDB getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MyInfoDB(context);
        }
        return sInstance;
    }

    private MyInfoDB(Context context) {
        super(context, TABLE_NAME, Columns.USER_GUID.getName());
    }

    public static void createTable(SQLiteDatabase db) {
        create(db, TABLE_NAME, Columns.values());
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /** Version 13 added the referral columns; a new table has them already. */
    public static void alterReferralField(SQLiteDatabase db) {
        alter(db, Columns.REFERRAL);
    }

    public static void alterReferralStatusField(SQLiteDatabase db) {
        alter(db, Columns.REFERRAL_STATUS);
    }

    private static void alter(SQLiteDatabase db, Columns column) {
        try {
            // The column's toString supplies both name and type, so REFERRAL produces "ALTER TABLE
            // my_info ADD COLUMN referral TEXT".
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + column);
        } catch (android.database.SQLException e) {
            // the column is there already
        }
    }
}
