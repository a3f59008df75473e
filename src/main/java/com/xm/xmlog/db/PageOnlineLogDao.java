/*
 * Singleton store of page dwell-time logs in a SQLite table via AppLogDbHelper, built like
 * AppOnlineLogDao. Inserts add date, timestamp and content; queryLogNumber counts rows;
 * queryLog(count) returns the oldest contents as raw strings; deleteLog(count) removes the oldest
 * rows. Reading and then deleting the same count removes what was read when ids grow with each
 * insert.
 */
package com.xm.xmlog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

/**
 * 页面停留时长日志dao类（单例模式）
 */
public class PageOnlineLogDao {

    public static final String TABLE = "xm_page_online_log";

    /**
     * The date pattern has two spaces between date and time; the formatter is used only inside the
     * synchronized insetLog.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
    private AppLogDbHelper helper;

    private static PageOnlineLogDao mInstance = null;

    private PageOnlineLogDao(Context context) {
        helper = AppLogDbHelper.getInstance(context);
    }

    public static PageOnlineLogDao getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PageOnlineLogDao.class) {
                if (mInstance == null) {
                    // Only the first caller's context is used, and its application context is kept
                    // so no Activity is retained.
                    mInstance = new PageOnlineLogDao(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * 向表中插入一条日志数据
     */
    public synchronized void insetLog(String content) {
        try {
            // Opened here and closed in finally, so each open is paired with a close even on
            // error.
            SQLiteDatabase db = helper.openDatabase();
            long timeStamp = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put("date", sdf.format(new Date(timeStamp)));
            values.put("timestamp", timeStamp);
            values.put("content", content);
            // A failed insert returns -1 without throwing and is ignored, so that row is not
            // stored.
            db.insert(TABLE, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            helper.closeDatabase();
        }
    }

    /**
     * 查询表中日志数目
     */
    public int queryLogNumber() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.openDatabase();
            // count(*) always yields exactly one row; an error also returns 0, so an empty table
            // and a failure look the same.
            cursor = db.rawQuery("select count(*) from " + TABLE, null);
            if (cursor.moveToFirst()) {
                // Returning inside try still runs finally, closing the cursor and the database.
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            helper.closeDatabase();
        }
        return 0;
    }

    /**
     * 查询表中count条数据的内容(按id递增查询)
     */
    public JSONArray queryLog(int count) {
        JSONArray array = new JSONArray();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.openDatabase();
            // The limit is bound as a parameter; e.g. count 50 with 30 rows returns 30, and a
            // negative count returns every row.
            cursor = db.rawQuery("select content from " + TABLE + " order by id asc limit ?", new String[]{String.valueOf(count)});
            while (cursor.moveToNext()) {
                // Contents are added as plain strings, not parsed, unlike AppOnlineLogDao, so a
                // malformed row cannot stop the loop.
                array.put(cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            helper.closeDatabase();
        }
        return array;
    }

    /**
     * 删除count条数据(从前往后)
     */
    public synchronized void deleteLog(int count) {
        try {
            SQLiteDatabase db = helper.openDatabase();
            // The subquery picks the count lowest ids: count 0 deletes nothing, and a count at or
            // above the row total, or a negative one, deletes all.
            db.execSQL("delete from " + TABLE + " where id in (select id from " + TABLE + " order by id asc limit " + count + ")");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            helper.closeDatabase();
        }
    }
}
