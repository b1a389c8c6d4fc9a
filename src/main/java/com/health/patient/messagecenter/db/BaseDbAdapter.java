/*
 * Gives database adapter subclasses shared state and helpers: a context and a content resolver,
 * integer constants for boolean columns, and a DataAdapter. The DataAdapter writes strings into
 * ContentValues and reads typed values from cursor columns. defaultQuery reads every column and
 * row behind a URI through mResolver, which this class never assigns, so a subclass must set it
 * first.
 */
package com.health.patient.messagecenter.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 数据库适配器基类<br/>
 * 这个只是做为数据库访问入口的封装,还有很多实际的东西要分给具体的实现类去完成<br/>
 * 
 */
public class BaseDbAdapter {

    /** 默认归属标识 **/
    protected static final String DEFAULT_BELONG_TO = "default";

    /**
     * 数据库相关的共用的内部常量
     * 
     */
    public interface DatabaseBool {
        /**
         * SQLite has no boolean type, so flags are stored as the integers 0 and 1.
         */
        int FALSE = 0;
        int TRUE = 1;
    }

    protected Context mContext;

    /** 数据解析器实例 */
    protected DataAdapter mDataAdapter = new DataAdapter();

    protected ContentResolver mResolver;

    /**
     * 数据解析器<br/>
     * 用来负责获取数据或操作数据的返回值
     * 
     */
    static class DataAdapter {

        /** 数据类型常量定义 **/
        protected enum DataType {
            DT_STRING, // String
            DT_LONG, // 长整型
            DT_INT, // 整型
            DT_FLOAT // 浮点型
        }

        /**
         * 设置String数据到ContentValues
         * 
         * @param values ContentValues
         * @param key 键值
         * @param value 字符串的值
         */
        protected void putStringToValues(ContentValues values, String key, String value) {
            // A null value is skipped rather than stored, so an insert leaves the column at its
            // default and an update leaves it unchanged.
            if (null != value) {
                values.put(key, value);
            }
        }
        

        /***
         * 获取数据
         * 
         * @param cursor cursor
         * @param columnName 字段名
         * @param type 数据类型
         * @return object
         */
        protected Object getValueFromCursor(Cursor cursor, String columnName, DataType type) {
            // Returns a boxed value that matches type (String, Integer, Long or Float), which
            // callers cast back. When the column is absent, getColumnIndex gives -1: numeric types
            // then come back as zero of the same type and strings come back null. For example,
            // DT_LONG on a missing column yields 0L.
            Object retVal = null;
            int columnIndex = cursor.getColumnIndex(columnName);

            if (-1 != columnIndex) {
                switch (type) {
                case DT_STRING:
                    retVal = cursor.getString(columnIndex);
                    break;
                case DT_INT:
                    retVal = cursor.getInt(columnIndex);
                    break;
                case DT_LONG:
                    retVal = cursor.getLong(columnIndex);
                    break;
                case DT_FLOAT:
                    retVal = cursor.getFloat(columnIndex);
                    break;

                default:
                    break;
                }
            } else {
                // warning no such column
                switch (type) {
                case DT_INT:
                    retVal = 0;
                    break;
                case DT_LONG:
                    retVal = 0L;
                    break;
                case DT_FLOAT:
                    retVal = 0.0f;
                    break;

                default:
                    break;
                }
            }
            return retVal;
        }

        /**
         * 获取数据
         * 
         * @param cursor cursor
         * @param columnIndex 字段名索引值
         * @param type 数据类型
         * @return object
         */
        protected Object getValueFromCursor(Cursor cursor, int columnIndex, DataType type) {
            Object retVal = null;

            // Same mapping as the name-based overload, with -1 treated as a missing column, so an
            // index taken straight from getColumnIndex can be passed in.
            if (-1 != columnIndex) {
                switch (type) {
                case DT_STRING:
                    retVal = cursor.getString(columnIndex);
                    break;
                case DT_INT:
                    retVal = cursor.getInt(columnIndex);
                    break;
                case DT_LONG:
                    retVal = cursor.getLong(columnIndex);
                    break;
                case DT_FLOAT:
                    retVal = cursor.getFloat(columnIndex);
                    break;

                default:
                    break;
                }
            } else {
                // warning no such column
                switch (type) {
                case DT_INT:
                    retVal = 0;
                    break;
                case DT_LONG:
                    retVal = 0L;
                    break;
                case DT_FLOAT:
                    retVal = 0.0f;
                    break;

                default:
                    break;
                }
            }
            return retVal;
        }

    }

    /**
     * 查询所有的数据
     * 
     * @param uri uri
     * @return 查询的cursor
     */
    protected Cursor defaultQuery(Uri uri) {
        // A null uri returns null without running a query. A null projection, selection and sort
        // order ask the provider for all columns and rows in its default order, and the caller
        // must close the returned cursor.
        Cursor cur = null;
        if (null != uri) {
            cur = mResolver.query(uri, null, null, null, null);
        }
        return cur;
    }
}
