package com.evtario.patientbase.db;

import android.database.sqlite.SQLiteDatabase;

/** A cache table of Doctor.db that the database creates and drops with the others. */
public class DepartmentInfoDB {

    private static final String TABLE_NAME = PatientTable.TBDepartmentInfo.getTableName();

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("create table IF NOT EXISTS " + TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT, content TEXT);");
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }
}
