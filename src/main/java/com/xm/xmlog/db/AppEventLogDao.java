/*
 * Singleton DAO that queues XMEventBean records in one SQLite table, oldest first by autoincrement
 * id. insetLog appends one row with the event time and the four event and four value strings.
 * queryLog rebuilds the oldest count rows as beans, and deleteLog removes the oldest count rows,
 * so reading a batch and then deleting the same count removes the rows just read. Every method
 * opens the database through the shared AppLogDbHelper and closes it in finally. Errors are
 * printed and swallowed, so callers see an empty list, 0 or a silent no-op instead of an
 * exception. Only insetLog and deleteLog are synchronized.
 */
package com.xm.xmlog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xm.xmlog.bean.XMEventBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 自定义事件日志记录表dao类(单例模式)
 */
public class AppEventLogDao {

    public static final String TABLE = "xm_app_event_log";

    private static final String ITEM_ROW_ID = "id"; // 自增长id字段
    private static final String ITEM_DATE = "date"; // 上报日期
    private static final String ITEM_TIMESTAMP = "timestamp"; // 时间戳
    private static final String ITEM_EVENT1 = "event1";
    private static final String ITEM_EVENT2 = "event2";
    private static final String ITEM_EVENT3 = "event3";
    private static final String ITEM_EVENT4 = "event4";
    private static final String ITEM_VALUE1 = "value1";
    private static final String ITEM_VALUE2 = "value2";
    private static final String ITEM_VALUE3 = "value3";
    private static final String ITEM_VALUE4 = "value4";
    private static final String ITEM_EXTRA = "extra";

    /**
     * The autoincrement id keeps insertion order, which both the query and the delete sort on.
     */
    public static final String CREATE_TABLE = "create table " + TABLE + "(" +
            ITEM_ROW_ID + "  integer primary key autoincrement not null," +
            ITEM_DATE + " text," +
            ITEM_TIMESTAMP + " integer," +
            ITEM_EVENT1 + " text," +
            ITEM_EVENT2 + " text," +
            ITEM_EVENT3 + " text," +
            ITEM_EVENT4 + " text," +
            ITEM_VALUE1 + " text," +
            ITEM_VALUE2 + " text," +
            ITEM_VALUE3 + " text," +
            ITEM_VALUE4 + " text," +
            ITEM_EXTRA + " text" +
            ")";

    /**
     * Shared and not thread-safe; only the synchronized insetLog uses it.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
    private AppLogDbHelper helper;

    private static AppEventLogDao mInstance = null;

    private AppEventLogDao(Context context) {
        // The same AppLogDbHelper singleton that AppActivityLogDao uses, so both tables sit behind
        // one helper.
        helper = AppLogDbHelper.getInstance(context);
    }

    /**
     * 单例模式
     */
    public static AppEventLogDao getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AppEventLogDao.class) {
                if (mInstance == null) {
                    // The application context is kept so the static singleton does not hold on to
                    // an Activity passed by the caller.
                    mInstance = new AppEventLogDao(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * 向表中插入一条日志数据
     */
    public synchronized void insetLog(XMEventBean log) {
        try {
            SQLiteDatabase db = helper.openDatabase();
            // eventTime is treated as milliseconds, the unit Date takes, for the readable date
            // column.
            long timeStamp = log.getEventTime();
            ContentValues values = new ContentValues();
            values.put(ITEM_DATE, sdf.format(new Date(timeStamp)));//格式化时间戳
            values.put(ITEM_TIMESTAMP, timeStamp);
            values.put(ITEM_EVENT1, log.getEvent1());
            values.put(ITEM_EVENT2, log.getEvent2());
            values.put(ITEM_EVENT3, log.getEvent3());
            values.put(ITEM_EVENT4, log.getEvent4());
            values.put(ITEM_VALUE1, log.getValue1());
            values.put(ITEM_VALUE2, log.getValue2());
            values.put(ITEM_VALUE3, log.getValue3());
            values.put(ITEM_VALUE4, log.getValue4());

            // A failed insert returns -1 without throwing, and the result is not checked, so that
            // row is lost.
            db.insert(TABLE, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) {
                helper.closeDatabase();
            }
        }
    }

    /**
     * 查询表中日志数目
     */
    public int queryLogNumber() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.openDatabase();
            cursor = db.rawQuery("select count(*) from " + TABLE, null);
            // count(*) returns a single row even for an empty table, giving 0 there; the trailing
            // 0 covers exceptions.
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (helper != null) {
                helper.closeDatabase();
            }
        }
        return 0;
    }

    /**
     * 查询表中count条数据
     *
     * @param count 查询条数(按id递增查询)
     */
    public List<XMEventBean> queryLog(int count) {
        List<XMEventBean> logBeanList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.openDatabase();
            // With ids 10 to 14 stored and count 3, rows 10, 11 and 12 come back in that order. A
            // negative count removes the limit in SQLite, so every row is returned.
            cursor = db.rawQuery("select * from " + TABLE + " order by " + ITEM_ROW_ID + " asc limit  ? ", new String[]{String.valueOf(count)});
            while (cursor.moveToNext()) {
                // Columns are looked up by name, so the order of the columns in the table does not
                // matter here.
                logBeanList.add(new XMEventBean.Builder()
                        .setEvent1(cursor.getString(cursor.getColumnIndex(ITEM_EVENT1)))
                        .setEvent2(cursor.getString(cursor.getColumnIndex(ITEM_EVENT2)))
                        .setEvent3(cursor.getString(cursor.getColumnIndex(ITEM_EVENT3)))
                        .setEvent4(cursor.getString(cursor.getColumnIndex(ITEM_EVENT4)))
                        .setValue1(cursor.getString(cursor.getColumnIndex(ITEM_VALUE1)))
                        .setValue2(cursor.getString(cursor.getColumnIndex(ITEM_VALUE2)))
                        .setValue3(cursor.getString(cursor.getColumnIndex(ITEM_VALUE3)))
                        .setValue4(cursor.getString(cursor.getColumnIndex(ITEM_VALUE4)))
                        .setEventTime(cursor.getLong(cursor.getColumnIndex(ITEM_TIMESTAMP)))
                        .build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (helper != null) {
                helper.closeDatabase();
            }
        }
        // After an exception, whatever rows were built before it are still returned.
        return logBeanList;
    }

    /**
     * 删除count条数据(从前往后)
     *
     * @param count 删除条数
     */
    public synchronized void deleteLog(int count) {
        try {
            SQLiteDatabase db = helper.openDatabase();
            // count is an int placed into the SQL text. The subquery selects the oldest count ids,
            // matching what queryLog(count) returned if no other delete ran in between; count 0
            // deletes nothing.
            String sql = "delete from " + TABLE + " where " + ITEM_ROW_ID +
                    " in (select " + ITEM_ROW_ID + " from " + TABLE + " order by " + ITEM_ROW_ID + " asc limit " + count + ")";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) {
                helper.closeDatabase();
            }
        }
    }

}
