/*
 * Makes every insert, update and delete on a SQLite-backed content provider run inside a database
 * transaction, and sends change notifications only after that transaction ends. The public methods
 * open mDatabase and begin the transaction, then call the subclass's *InTransaction methods to do
 * the row work; those methods register URIs with addNotifyChangeUri. A change flag and the shared
 * URI set record what happened, and onEndTransaction either notifies every collected URI or drops
 * them. applyBatch marks its thread so the insert, update and delete calls nested inside it join
 * its single transaction.
 */
package com.health.patient.messagecenter.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteTransactionListener;
import android.net.Uri;
import android.text.TextUtils;

import com.seldafen.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * ContentProvider基类<br/>
 * 1.可以通过子类回调处理事务的接口对方法进入前后进行处理，但是请注意，在子类实现关于事务的保存的接口时，不能再进行关闭数据库<br/>
 * 2.会自动对数据进行保存，所以请不要自行关闭数据库<br/>
 * 3.此类只处理了事务，子类还是要重写父类另外的一些方法用于处理数据<br/>
 * 子类需要实现的接口<br/>
 * 
 * <pre>
 * public boolean onCreate()
 * public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
 * public String getType(Uri uri)
 * protected Uri insertInTransaction(Uri uri, ContentValues values)
 * protected int updateInTransaction(Uri uri, ContentValues values, String selection, String[] selectionArgs)
 * protected int deleteInTransaction(Uri uri, String selection, String[] selectionArgs)
 * protected SQLiteOpenHelper getHelper()
 * </pre>
 * 
 */
public abstract class BaseContentProvider extends ContentProvider implements SQLiteTransactionListener {
    /**
     * Each write entry point reassigns mDatabase before the subclass *InTransaction methods use
     * it, so those methods only work under a call from here. mApplyBatch holds one value per
     * thread, so only the thread inside applyBatch skips opening its own transaction.
     */
    private static final String TAG = "BaseContentProvider";
    // 批处理的标志，在批量事务设置其值，非批量事务使用时需要注意多线程的情况
    private final ThreadLocal<Boolean> mApplyBatch = new ThreadLocal<Boolean>();
    // 数据库对象
    protected SQLiteDatabase mDatabase;
    // 数据库帮助对象
    protected SQLiteOpenHelper mSqLiteOpenHelper;
    // 是否通知数据是否被改变(只对insert,update,delete)
    private volatile boolean mNotifyToChanged;
    // 需要通知的uri,一次事务处理多个凭借会出错，每个只能通知一次
    protected Set<Uri> mNotifyToChangedUri;

    /**
     * 新增数据
     * 
     * @param uri uri
     * @param values 新增的ContentValues
     * @return 新增数据的uri
     */
    protected abstract Uri insertInTransaction(Uri uri, ContentValues values);

    /**
     * 修改数据
     * 
     * @param uri uri
     * @param values 修改的数据
     * @param whereClause 需要修改的条件
     * @param whereArgs 修改的参数
     * @return 修改的结果
     */
    protected abstract int updateInTransaction(Uri uri, ContentValues values, String whereClause,
            String[] whereArgs);

    /**
     * 删除数据
     * 
     * @param uri 删除的uri
     * @param whereClause 删除的条件
     * @param whereArgs 删除参数
     * @return 删除的结果
     */
    protected abstract int deleteInTransaction(Uri uri, String whereClause, String[] whereArgs);

    /**
     * 获取DBHelper
     * 
     * @return DBHelper
     */
    protected abstract SQLiteOpenHelper getHelper();

    /**
     * Outside a batch, opens the writable database, wraps insertInTransaction in a transaction
     * with this object as listener, and calls onEndTransaction after it ends. Inside applyBatch on
     * the same thread it only calls insertInTransaction and leaves commit and notification to
     * applyBatch. Returns null when no helper is available or the database is not open.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri ret = null;
        if (checkDBHelperAvailable()) {
            final boolean beginTransSelf = !applyingBatch();
            if (beginTransSelf) {
                mDatabase = mSqLiteOpenHelper.getWritableDatabase();
                if (mDatabase == null || !mDatabase.isOpen()) {
                    return ret;
                }
                // If insertInTransaction throws, setTransactionSuccessful is skipped and
                // endTransaction rolls the work back. The exception then propagates without
                // onEndTransaction running.
                mDatabase.beginTransactionWithListener(this);
                try {
                    ret = insertInTransaction(uri, values);
                    if (ret != null) {
                        mNotifyToChanged = true;
                    }
                    mDatabase.setTransactionSuccessful();
                } finally {
                    mDatabase.endTransaction();
                }
                onEndTransaction();
            } else {
                ret = insertInTransaction(uri, values);
                if (ret != null) {
                    mNotifyToChanged = true;
                }
            }
        }
        return ret;
    }

    /**
     * Always opens its own transaction, even on a thread inside applyBatch. Returns values.length
     * rather than the number of rows insertInTransaction accepted, or 0 when no helper or open
     * database is available; values must not be null.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int numValues = 0;
        if (!checkDBHelperAvailable()) {
            return numValues;
        }
        numValues = values.length;
        mDatabase = mSqLiteOpenHelper.getWritableDatabase();
        if (mDatabase == null || !mDatabase.isOpen()) {
            return 0;
        }
        mDatabase.beginTransactionWithListener(this);
        try {
            for (int i = 0; i < numValues; i++) {
                Uri ret = insertInTransaction(uri, values[i]);
                if (ret != null) {
                    mNotifyToChanged = true;
                }
                // Lets other threads use the database between rows. This may commit the rows
                // written so far and start a new transaction, so a later failure rolls back only
                // the rows since the last yield.
                mDatabase.yieldIfContendedSafely();
            }
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
        onEndTransaction();
        return numValues;
    }

    /**
     * Same transaction pattern as insert; a positive count from updateInTransaction marks the
     * transaction as changed, and 0 is returned when no helper or open database is available.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        if (!checkDBHelperAvailable()) {
            return count;
        }
        final boolean beginTransSelf = !applyingBatch();
        if (beginTransSelf) {
            mDatabase = mSqLiteOpenHelper.getWritableDatabase();
            if (mDatabase == null || !mDatabase.isOpen()) {
                return count;
            }
            mDatabase.beginTransactionWithListener(this);
            try {
                count = updateInTransaction(uri, values, selection, selectionArgs);
                if (count > 0) {
                    mNotifyToChanged = true;
                }
                mDatabase.setTransactionSuccessful();
            } finally {
                mDatabase.endTransaction();
            }
            onEndTransaction();
        } else {
            count = updateInTransaction(uri, values, selection, selectionArgs);
            if (count > 0) {
                mNotifyToChanged = true;
            }
        }
        return count;
    }

    /**
     * Same pattern as update, with deleteInTransaction supplying the count.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        if (!checkDBHelperAvailable()) {
            return count;
        }
        final boolean beginTransSelf = !applyingBatch();
        if (beginTransSelf) {
            mDatabase = mSqLiteOpenHelper.getWritableDatabase();
            if (mDatabase == null || !mDatabase.isOpen()) {
                return count;
            }
            mDatabase.beginTransactionWithListener(this);
            try {
                count = deleteInTransaction(uri, selection, selectionArgs);
                if (count > 0) {
                    mNotifyToChanged = true;
                }
                mDatabase.setTransactionSuccessful();
            } finally {
                mDatabase.endTransaction();
            }
            onEndTransaction();
        } else {
            count = deleteInTransaction(uri, selection, selectionArgs);
            if (count > 0) {
                mNotifyToChanged = true;
            }
        }
        return count;
    }

    /**
     * Runs all operations in one transaction on one thread. While mApplyBatch is true, the insert,
     * update and delete calls each ContentProviderOperation makes back into this provider skip
     * their own transactions. Returns null when no helper or open database is available.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        ContentProviderResult[] result = null;
        if (!checkDBHelperAvailable()) {
            return result;
        }
        mDatabase = mSqLiteOpenHelper.getWritableDatabase();
        if (mDatabase == null || !mDatabase.isOpen()) {
            return result;
        }
        mDatabase.beginTransactionWithListener(this);
        try {
            mApplyBatch.set(true);
            int numOperations = operations.size();
            result = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                ContentProviderOperation operation = operations.get(i);
                // Passing the results so far lets an operation refer back to earlier ones, such as
                // the URI of a row inserted at index 0.
                result[i] = operation.apply(this, result, i);
            }
            mDatabase.setTransactionSuccessful();
        } finally {
            // Cleared in finally so that a failing operation does not leave this thread marked as
            // batching, which would make its later writes skip their transactions.
            mApplyBatch.set(false);
            mDatabase.endTransaction();
            // Because this runs in finally, it consumes the change flag and the URI set even when
            // an operation throws.
            onEndTransaction();
        }
        return result;
    }

    /**
     * Empty SQLiteTransactionListener callbacks, run by every transaction begun with
     * beginTransactionWithListener(this); subclasses can override them to act at begin, commit or
     * rollback.
     */
    @Override
    public void onBegin() {

    }

    @Override
    public void onCommit() {

    }

    @Override
    public void onRollback() {

    }

    /**
     * 处理事务结束后的操作<br/>
     * 其中主要处理是否对数据变更监听的消息推送
     */
    protected void onEndTransaction() {
        // Resets the flag before notifying so the next transaction starts clean. notifyChange
        // empties the URI set in both branches.
        if (mNotifyToChanged) {
            mNotifyToChanged = false;
            notifyChange(true);
        } else {
            notifyChange(false);
        }
    }

    /**
     * 通知uri数据发生了改变，此方法是发送通知消息的处理
     * 
     * @param change 是否变化（是否有）
     */
    protected void notifyChange(boolean change) {
        if (mNotifyToChangedUri == null) {
            return;
        }
        // Locks the same set that addNotifyChangeUri adds to, so no URI is added while the set is
        // iterated and cleared.
        synchronized (mNotifyToChangedUri) {
            ContentResolver resolver = getContext().getContentResolver();
            for (Uri uri : mNotifyToChangedUri) {
                if (change) {
                    resolver.notifyChange(uri, null /* observer */);
                }
            }
            // Cleared even when change is false, so URIs from a transaction that changed nothing
            // are dropped rather than carried into the next one.
            mNotifyToChangedUri.clear();
        }
    }

    /**
     * 增加需要通知变更操作的uri
     * 
     * @param notifyUri uri，如果为子操作uri请传入通用的根uri
     */
    protected void addNotifyChangeUri(Uri notifyUri) {
        // The set is created on first use. As a HashSet it keeps one entry per URI, so each URI is
        // notified once per transaction no matter how many rows touched it.
        if (mNotifyToChangedUri == null) {
            mNotifyToChangedUri = new HashSet<Uri>();
        }
        synchronized (mNotifyToChangedUri) {
            mNotifyToChangedUri.add(notifyUri);
        }
    }

    /**
     * 是否正处于批量操作阶段，true：批量中，false未批量
     * 
     * @return boolean值
     */
    private boolean applyingBatch() {
        // A thread that never entered applyBatch has no value set, and null counts as not
        // batching.
        return mApplyBatch.get() != null && mApplyBatch.get();
    }

    /**
     * 初始化DBHelper
     * 
     * @return 初始化DBHelper结果
     */
    protected boolean checkDBHelperAvailable() {
        // Reads the helper from the subclass again on every call, so each public method uses
        // whatever getHelper currently returns.
        mSqLiteOpenHelper = getHelper();
        if (mSqLiteOpenHelper == null) {
            Logger.w(TAG, "Initialize database failed.");
            return false;
        }
        return true;
    }

    /**
     * 设置更新/删除条件，针对单个条件
     * 
     * @param origin 源条件
     * @param key 条件字段
     * @param value 参数
     * @return 处理后的条件语句
     */
    protected String appendWhereClause(String origin, String key, Object value) {
        if (key == null) {
            return null;
        }
        // The value is written into the SQL text. Strings are quoted with sqlEscapeString and
        // other values use their string form. Key "type", value 3 and origin "(read=?)" give
        // "(read=?) AND (type=3)". A null value gives "(key IS NULL)".
        String ret = "(" + key
                + (value == null ? " IS NULL" : "=" + (value instanceof String ? DatabaseUtils.sqlEscapeString((String) value) : value))
                + ")";
        return TextUtils.isEmpty(origin) ? ret : origin + " AND " + ret;
    }

    /**
     * 设置更新/删除条件，针对单个条件
     * 
     * @param origin 源条件
     * @param key 条件字段
     * @return 处理后的条件语句
     */
    protected String appendWhereClause(String origin, String key) {
        // Adds a positional placeholder, so the caller must append the matching value with
        // updateArgs in the same order. Example: a null origin and key "type" give "(type=?)";
        // that result plus key "read" gives "(type=?) AND (read=?)". A null or empty key returns
        // null and discards origin.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String ret = "(" + key + "=" + "?)";
        return TextUtils.isEmpty(origin) ? ret : origin + " AND " + ret;
    }

    /**
     * 设置更新/删除条件，批量修改条件参数
     * 
     * @param origin 源参数值
     * @param add 新的参数值
     * @return 最终的参数集合
     */
    protected String[] updateArgs(String[] origin, String[] add) {
        String[] ret;

        // Origin comes first because the caller's own selection precedes the clauses added by
        // appendWhereClause, and placeholders bind by position. Example: origin {"5"} and add
        // {"3","0"} give {"5","3","0"}.
        if (origin != null && add != null) {
            int lengthOri = origin.length;
            int lengthAd = add.length;
            int length = lengthOri + lengthAd;
            ret = new String[length];
            // 插入原始数据
            if (lengthOri > 0) {
                System.arraycopy(origin, 0, ret, 0, lengthOri);
            }
            // 插入新数据
            if (lengthAd > 0) {
                System.arraycopy(add, 0, ret, lengthOri, lengthAd);
            }
        } else if (add != null) {
            // When one side is null, the other array itself is returned, not a copy; when both are
            // null, the result is null.
            ret = add;
        } else if (origin != null) {
            ret = origin;
        } else {
            ret = null;
        }
        return ret;
    }

}
