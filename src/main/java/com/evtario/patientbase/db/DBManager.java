/*
 * Owns one SQLite database for the app through a lazily built singleton, and runs inserts,
 * deletes, updates, replaces and queries through it. Writes run under one lock and reads under
 * another, so writes are serialized among themselves and reads among themselves, but a read can
 * run alongside a write. Each operation catches its first failure, reopens the relevant handle and
 * retries once, then returns a default result instead of throwing. The nested helper creates the
 * schema by delegating to each table class and upgrades it step by step.
 */
package com.evtario.patientbase.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DBManager {

    private final String Tag = DBManager.class.getSimpleName();
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DBManager instance = null;
    /**
     * Separate read and write handles are opened once in the constructor and replaced by
     * initReadDb or initWriteDb after a failure.
     */
    private SQLiteDatabase readDb = null;
    private SQLiteDatabase writeDb = null;
    public DBOpenHelper helper = null;

    private static final String DB_FILENAME = "Doctor.db";
    /**
     * Must equal the highest version handled in onUpgrade; raising it without adding a step runs
     * no migration for the new version.
     */
    public static final int DB_VERSION = 13;
    /**
     * The locks are static and there is a single instance, so the whole app shares one write lock
     * and one read lock.
     */
    private static final Lock WRITE_LOCK = new ReentrantLock();
    private static final Lock READ_LOCK = new ReentrantLock();

    /**
     * Opening errors are only printed, so a handle can stay null; the first operation then fails
     * on it and goes through the reopen-and-retry path.
     */
    private DBManager(Context context) {
        helper = new DBOpenHelper(context);
        try {
            readDb = helper.getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            writeDb = helper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context passed on the first call builds the helper; contexts passed on later calls are
     * ignored.
     */
    public static DBManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Closes both handles but keeps the references, so a later operation fails on the closed
     * handle and reopens it through the retry path.
     */
    public void release() {
        try {
            if (readDb != null) {
                readDb.close();
            }
        } catch (Exception e) {

        }

        try {
            if (writeDb != null) {
                writeDb.close();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the new row id, or -1 when both the first attempt and the retry after initWriteDb
     * fail; the second failure is swallowed without logging.
     */
    public long insert(String table, String nullColumnHack,
            ContentValues values) {
        long id = -1;
        try {
            WRITE_LOCK.lock();
            id = writeDb.insert(table, nullColumnHack, values);

        } catch (Exception e) {
            e.printStackTrace();
            initWriteDb();
            try {
                id = writeDb.insert(table, nullColumnHack, values);
            } catch (Exception e2) {

            }
        } finally {
            WRITE_LOCK.unlock();
        }

        return id;
    }

    /**
     * Returns the number of rows removed, or 0 when both attempts fail, which callers cannot tell
     * apart from a delete that matched nothing.
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        int deletedCount = 0;
        try {
            WRITE_LOCK.lock();
            deletedCount = writeDb.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            initWriteDb();
            try {
                deletedCount = writeDb.delete(table, whereClause, whereArgs);
            } catch (Exception e2) {

            }
        } finally {
            WRITE_LOCK.unlock();
        }
        return deletedCount;
    }

    /**
     * Follows the same reopen-and-retry pattern as insert; 0 stands for both a failure and no
     * matching rows.
     */
    public int update(String table, ContentValues values, String whereClause,
            String[] whereArgs) {
        int updatedCount = 0;
        try {
            WRITE_LOCK.lock();
            updatedCount = writeDb.update(table, values, whereClause,
                    whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            initWriteDb();
            try {
                updatedCount = writeDb.update(table, values, whereClause,
                        whereArgs);
            } catch (Exception e2) {

            }
        } finally {
            WRITE_LOCK.unlock();
        }

        return updatedCount;
    }

    /**
     * Starts from 0 rather than -1, so when both attempts fail this returns 0 while insert returns
     * -1.
     */
    public long replace(String table, String nullColumnHack,
            ContentValues initialValues) {
        long id = 0;
        try {
            WRITE_LOCK.lock();
            id = writeDb.replace(table, nullColumnHack, initialValues);
        } catch (Exception e) {
            e.printStackTrace();
            initWriteDb();
            try {
                id = writeDb.replace(table, nullColumnHack, initialValues);
            } catch (Exception e2) {

            }
        } finally {
            WRITE_LOCK.unlock();
        }

        return id;
    }

    /**
     * Returns null when both attempts fail; otherwise the caller owns the cursor and must close
     * it. The lock covers only the query call, not later reads through the cursor.
     */
    public Cursor query(String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having,
            String orderBy) {
        Cursor cur = null;
        try {
            READ_LOCK.lock();
            cur = readDb.query(table, columns, selection, selectionArgs,
                    groupBy, having, orderBy);
        } catch (Exception e) {
            initReadDb();
            try {
                cur = readDb.query(table, columns, selection, selectionArgs,
                        groupBy, having, orderBy);
            } catch (Exception e2) {

            }
            e.printStackTrace();
        } finally {
            READ_LOCK.unlock();
        }

        return cur;
    }

    /**
     * Queries all columns with no grouping or ordering, and follows the same retry and
     * null-on-failure rules as query.
     */
    public Cursor queryBySelection(String table, String selection,
            String[] selectionArgs) {
        Cursor cur = null;
        try {
            READ_LOCK.lock();
            cur = readDb.query(table, null, selection, selectionArgs, null,
                    null, null);
        } catch (Exception e) {
            initReadDb();
            try {
                cur = readDb.query(table, null, selection, selectionArgs, null,
                        null, null);
            } catch (Exception e2) {

            }
            e.printStackTrace();
        } finally {
            READ_LOCK.unlock();
        }

        return cur;
    }

    /**
     * Selects every row and column of the table, with the same retry and null-on-failure rules as
     * query.
     */
    public Cursor queryAll(String table) {
        Cursor cur = null;
        try {
            READ_LOCK.lock();
            cur = readDb.query(table, null, null, null, null, null,
                    null);
        } catch (Exception e) {
            initReadDb();
            e.printStackTrace();
            try {
                cur = readDb.query(table, null, null, null, null, null,
                        null);
            } catch (Exception e2) {

            }
        } finally {
            READ_LOCK.unlock();
        }
        return cur;
    }

    /**
     * Close errors are ignored so that the handle is always requested again from the helper; if
     * that request also fails, readDb keeps the old reference.
     */
    private void initReadDb() {
        try {
            if (readDb != null) {
                readDb.close();
            }
        } catch (Exception e) {

        }
        try {
            readDb = helper.getReadableDatabase();
        } catch (Exception e2) {

        }
    }

    /**
     * Works the same way as initReadDb but for the write handle; callers hold WRITE_LOCK while it
     * runs.
     */
    private void initWriteDb() {
        try {
            if (writeDb != null) {
                writeDb.close();
            }
        } catch (Exception e) {

        }
        try {
            writeDb = helper.getWritableDatabase();
        } catch (Exception e2) {

        }

    }

    /**
     * Exposes the current write handle so callers can run transactions on it. Once initWriteDb
     * replaces the handle, a reference returned earlier points to the old, closed one.
     */
    public SQLiteDatabase getWriteDb() {
        return writeDb;
    }

    /**
     * As an inner class it reads Tag from the enclosing DBManager, and its private constructor
     * means only DBManager creates it.
     */
    public class DBOpenHelper extends SQLiteOpenHelper {

        private DBOpenHelper(Context context) {
            super(context, DB_FILENAME, null, DB_VERSION);
        }

        /**
         * Creates every table on a fresh database by delegating to each table class; onUpgrade
         * also calls it after dropping everything.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            AccountDB.createTable(db);
            MyInfoDB.createTable(db);
            DepartmentCategoryDB.createTable(db);
            DepartmentInfoDB.createTable(db);
            DoctorInfoDB.createTable(db);
            HospitalDetailDB.createTable(db);
            MessageTimeDB.createTable(db);
        }

        /**
         * Drops the same seven tables that onCreate creates, so the two lists must stay in step.
         */
        private void dropTables(SQLiteDatabase db) {
            AccountDB.dropTable(db);
            MyInfoDB.dropTable(db);
            DepartmentCategoryDB.dropTable(db);
            DepartmentInfoDB.dropTable(db);
            DoctorInfoDB.dropTable(db);
            HospitalDetailDB.dropTable(db);
            MessageTimeDB.dropTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // on any failure during upgrade, all tables are dropped and recreated
            try {
                Log.d(Tag, "onUpgrade, oldVersion = " + oldVersion
                        + ", newVersion = " + newVersion);

                // Databases older than version 10 are rebuilt from scratch, which loses their
                // data. From version 10 on, each step below runs in turn and bumps oldVersion so
                // the next check applies. For example, oldVersion 11 skips the first block,
                // creates the message time table, then adds the referral columns to MyInfoDB.
                if (oldVersion < 10) {
                    dropTables(db);
                    onCreate(db);
                } else {
                    if (oldVersion < 11) {
                        DepartmentCategoryDB.createTable(db);
                        DepartmentInfoDB.createTable(db);
                        DoctorInfoDB.createTable(db);
                        HospitalDetailDB.createTable(db);
                        oldVersion = 11;
                    }
                    if (oldVersion < 12) {
                        MessageTimeDB.createTable(db);
                        oldVersion = 12;
                    }
                    if(oldVersion < 13){
                        Log.d(Tag, "onUpgrade, add referral and referral_status field");
                        // Adds the two columns that PatientInfoModel.parseDoctorModel reads as
                        // REFERRAL and REFERRAL_STATUS.
                        MyInfoDB.alterReferralField(db);
                        MyInfoDB.alterReferralStatusField(db);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                dropTables(db);
                onCreate(db);
            }

        }
    }

    /**
     * Returns the same object as the public helper field.
     */
    public DBOpenHelper getDBOpenHelper() {
       return  helper;
    }
}
