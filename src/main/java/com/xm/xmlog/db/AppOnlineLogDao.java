/*
 * Singleton store of app online-duration logs in a SQLite table reached through AppLogDbHelper.
 * Each insert records the content with a formatted date and a millisecond timestamp; queryLog
 * returns every content oldest first as JSON objects, and deleteLog removes the oldest rows.
 * Deleting the number of rows just read removes exactly those rows when ids grow with each insert.
 */
package com.xm.xmlog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用在线时长日志dao类（单例模式）
 */
public class AppOnlineLogDao {

    public static final String TABLE = "xm_app_online_log";

    /**
     * The date pattern has two spaces between date and time; the formatter is used only inside the
     * synchronized insetLog.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
    private AppLogDbHelper helper;

    private static AppOnlineLogDao mInstance = null;

    private AppOnlineLogDao(Context context) {
        helper = AppLogDbHelper.getInstance(context);
    }

    public static AppOnlineLogDao getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AppOnlineLogDao.class) {
                if (mInstance == null) {
                    // Only the first caller's context is used, and its application context is kept
                    // so no Activity is retained.
                    mInstance = new AppOnlineLogDao(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * 向表中插入一条日志数据（内容为json串）
     */
    public synchronized void insetLog(String content) {
        try {
            // Every operation opens through the helper and closes in finally, so each open is
            // paired with a close even on error.
            SQLiteDatabase db = helper.openDatabase();
            long timeStamp = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put("date", sdf.format(new Date(timeStamp)));
            // The same instant feeds both date and timestamp, so the two columns always agree.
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
     * 查询表中全部数据(按id递增查询)
     */
    public JSONArray queryLog() {
        JSONArray array = new JSONArray();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.openDatabase();
            cursor = db.rawQuery("select content from " + TABLE + " order by id asc", null);
            while (cursor.moveToNext()) {
                // Each content must parse as a JSON object; a malformed row throws, ends the loop
                // and leaves only the rows read before it.
                array.put(new JSONObject(cursor.getString(0)));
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
            // The subquery picks the count lowest ids: count 0 deletes nothing, a count above the
            // row total deletes all, and a negative count deletes all because SQLite treats a
            // negative LIMIT as no limit.
            db.execSQL("delete from " + TABLE + " where id in (select id from " + TABLE + " order by id asc limit " + count + ")");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            helper.closeDatabase();
        }
    }
}
