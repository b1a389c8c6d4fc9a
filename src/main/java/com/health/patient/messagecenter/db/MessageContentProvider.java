/*
 * Serves the push_message table of the MessageDBHelper database through content URIs, turning path
 * segments into extra where clauses. The static UriMatcher maps each path pattern to a code.
 * query, update and delete switch on that code, add "(column=?)" clauses with appendWhereClause
 * and the segment values with updateArgs, then run against the table. The base class opens
 * mDatabase in a transaction before calling the *InTransaction methods here, and each of them
 * registers the request URI when rows changed.
 */
package com.health.patient.messagecenter.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.seldafen.util.Logger;

/**
 * 消息ContentProvider
 * 
 */
public class MessageContentProvider extends BaseContentProvider {
    /**
     * Match codes for the registered patterns. Any other URI, including a bare push_message path,
     * gets NO_MATCH and takes each switch's default branch, which leaves the caller's selection as
     * it is.
     */
    private static final int CODE_PATH_TYPE = 1001;
    private static final int CODE_PATH_MSG_ID = 1002;
    private static final int CODE_PATH_TYPE_TYPE_READ = 1003;
    private static final int CODE_PATH_TYPE_READ = 1000;
    private static final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String TAG = MessageContentProvider.class.getSimpleName();

    /** DATABASE_URI常量 **/
    public interface MessageDatabaseURI {
        // 与配置文件里面的保持一致
        String AUTHORITY = "com.norvilia.first.messagecenter.database";
        Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    }

    static {
        // For push_message/type/A/read/B/telephone/C, segment 2 is A, segment 4 is B and segment 6
        // is C; each * matches exactly one segment.
        mUriMatcher.addURI(MessageDatabaseURI.AUTHORITY, DBTablePushMessage.TABLE_NAME + "/" + "type"
                + "/*" + "/" + "read" + "/*" + "/" + "telephone" + "/*",
                CODE_PATH_TYPE_READ);
        mUriMatcher.addURI(MessageDatabaseURI.AUTHORITY, DBTablePushMessage.TABLE_NAME + "/" + "type"
                + "/*", CODE_PATH_TYPE);
        mUriMatcher.addURI(MessageDatabaseURI.AUTHORITY, DBTablePushMessage.TABLE_NAME + "/"
                + "msg_id" + "/*", CODE_PATH_MSG_ID);
        // For push_message/type/A/type/B/read/C/telephone/D, segments 2 and 4 are the two type
        // values, segment 6 is the read value and segment 8 the telephone.
        mUriMatcher.addURI(MessageDatabaseURI.AUTHORITY,
                DBTablePushMessage.TABLE_NAME + "/" + "type" + "/*" + "/" +

                "type" + "/*" + "/" +

                "read" + "/*" + "/" + "telephone" + "/*", CODE_PATH_TYPE_TYPE_READ);
    }

    MessageDBHelper mMessageDBHelper;

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Opens nothing here; the helper and database are first fetched through getHelper on the first
     * query or write.
     */
    @Override
    public boolean onCreate() {
        Logger.d(TAG, "onCreate");
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        if (!checkDBHelperAvailable()) {
            return cursor;
        }
        SQLiteDatabase db = mSqLiteOpenHelper.getReadableDatabase();
        if (db == null || !db.isOpen()) {
            return cursor;
        }
        SQLiteQueryBuilder qb = null;

        qb = new SQLiteQueryBuilder();
        qb.setTables(DBTablePushMessage.TABLE_NAME);

        // Each case narrows the caller's selection and places the caller's arguments ahead of the
        // path values, matching the order of the placeholders.
        switch (mUriMatcher.match(uri)) {

        case CODE_PATH_TYPE_READ:
            String type = uri.getPathSegments().get(2);
            String read = uri.getPathSegments().get(4);
            String telephone = uri.getPathSegments().get(6);
            // Example: push_message/type/3/read/0/telephone/X with no selection yields three
            // AND-ed placeholder clauses, for type, the READ column and telephone, bound to
            // {"3","0","X"}.
            selection = appendWhereClause(selection, "type");
            selection = appendWhereClause(selection, PushMessageColumns.READ);
            selection = appendWhereClause(selection, "telephone");
            selectionArgs = updateArgs(selectionArgs, new String[] { type, read, telephone });
            break;

        case CODE_PATH_TYPE_TYPE_READ:
            String type_type = uri.getPathSegments().get(2);
            String type2 = uri.getPathSegments().get(4);
            String read_type = uri.getPathSegments().get(6);
            String telephone_type = uri.getPathSegments().get(8);

            // This replaces the caller's selection, but the caller's selectionArgs are still put
            // ahead of these four values. Callers should pass no selectionArgs so the
            // placeholders line up.
            selection = " (" + "type" + " = ? OR " + "type" + " = ?) AND ( "
                    + PushMessageColumns.READ + " = ?) AND (" + "telephone" + " = ?)";

            selectionArgs = updateArgs(selectionArgs, new String[] { type_type, type2, read_type, telephone_type });

            break;
        case CODE_PATH_TYPE:
            // Example: push_message/type/2 adds "(type=?)" bound to "2".
            selection = appendWhereClause(selection, "type");
            selectionArgs = updateArgs(selectionArgs, new String[] { uri.getPathSegments().get(2) });
            break;
        case CODE_PATH_MSG_ID:
            selection = appendWhereClause(selection, PushMessageColumns.MSG_ID);
            selectionArgs = updateArgs(selectionArgs, new String[] { uri.getPathSegments().get(2) });
            break;
        default:
            break;

        }

        // A failing query is logged and null is returned instead of an exception.
        try {
            cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);
        } catch (Exception e) {
            Logger.e("Query data from database failed. ");
        }
        if (null != cursor) {
            // Ties the cursor to the request URI so that it can be told when a write notifies that
            // URI.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    protected Uri insertInTransaction(Uri uri, ContentValues values) {
        Uri result = null;
        if (values == null) {
            Logger.w(TAG, "Nothing to be inserted.");
        } else {
            String tableName = DBTablePushMessage.TABLE_NAME;
            try {
                // 插入数据
                long row = mDatabase.insert(tableName, null, values);
                // SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts.
                // The URI path does not choose the table, and every insert goes to push_message.
                // Example: a push_message URI and row 7 give that URI with /7 appended.
                if (row > 0) {
                    result = ContentUris.withAppendedId(uri, row);
                    // 通知变化
                    addNotifyChangeUri(uri);
                }
            } catch (Exception e) {
                // The error is logged and swallowed, so the caller gets null instead of an
                // exception.
                Logger.w(TAG, "Insert data failed. ");
            }

        }
        return result;
    }

    @Override
    protected int updateInTransaction(Uri uri, ContentValues values, String whereClause, String[] whereArgs) {
        int result = 0;
        if (values == null) {
            Logger.w(TAG, "Nothing to be updated.");
        } else {
            // Only the msg_id and type/read/telephone patterns add filters. Any other URI updates
            // with the caller's clause alone, and a null clause updates every row.
            int code = mUriMatcher.match(uri);
            String tableName = DBTablePushMessage.TABLE_NAME;

            switch (code) {
            case CODE_PATH_MSG_ID:
                // In push_message/msg_id/X, segment 2 is X, matched against the msg_id column.
                String msg_id = uri.getPathSegments().get(2);
                whereClause = appendWhereClause(whereClause, PushMessageColumns.MSG_ID);
                whereArgs = updateArgs(whereArgs, new String[] { msg_id });
                break;

            case CODE_PATH_TYPE_READ:
                // The read segment is not used here. Only type and telephone filter, so the new
                // values apply to matching rows whatever their current read state.
                String type = uri.getPathSegments().get(2);
                String telephone = uri.getPathSegments().get(6);
                whereClause = appendWhereClause(whereClause, "type");
                whereClause = appendWhereClause(whereClause, "telephone");
                whereArgs = updateArgs(whereArgs, new String[] { type, telephone });
                break;
            default:
                break;

            }

            try {
                // Runs on mDatabase, which the base class opened before calling this method.
                result = mDatabase.update(tableName, values, whereClause, whereArgs);
                if (result > 0) {
                    // 通知变化
                    addNotifyChangeUri(uri);
                }
            } catch (Exception e) {
                Logger.w(TAG, "Update data failed. ");
            }

        }

        return result;
    }

    @Override
    protected int deleteInTransaction(Uri uri, String whereClause, String[] whereArgs) {
        int result = 0;
        // Uses the same filters as query for the type/read/telephone and msg_id patterns. Any
        // other code deletes with the caller's clause alone, and a null clause deletes every row.
        int code = mUriMatcher.match(uri);
        String tableName = DBTablePushMessage.TABLE_NAME;

        switch (code) {
        case CODE_PATH_TYPE_READ:
            String type = uri.getPathSegments().get(2);
            String read = uri.getPathSegments().get(4);
            String telephone = uri.getPathSegments().get(6);
            whereClause = appendWhereClause(whereClause, "type");
            whereClause = appendWhereClause(whereClause, PushMessageColumns.READ);
            whereClause = appendWhereClause(whereClause, "telephone");
            whereArgs = updateArgs(whereArgs, new String[] { type, read, telephone });
            break;
        case CODE_PATH_MSG_ID:
            String msg_id = uri.getPathSegments().get(2);
            whereClause = appendWhereClause(whereClause, PushMessageColumns.MSG_ID);
            whereArgs = updateArgs(whereArgs, new String[] { msg_id });
            break;
        default:
            break;
        }
        try {
            result = mDatabase.delete(tableName, whereClause, whereArgs);
            if (result > 0) {
                // 通知变化
                addNotifyChangeUri(uri);
            }
        } catch (Exception e) {
            Logger.w(TAG, "Delete data failed.");
        }
        return result;
    }

    @Override
    protected SQLiteOpenHelper getHelper() {
        // Returns the process-wide singleton, so every call shares one helper and its cached
        // database.
        return MessageDBHelper.getInstance(getContext());
    }
}
