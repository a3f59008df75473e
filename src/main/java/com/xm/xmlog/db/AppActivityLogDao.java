/*
 * Singleton DAO that keeps XMActivityBean records in one SQLite table used as a first-in,
 * first-out queue. insetLog appends rows, queryLog reads the oldest count rows by id, and
 * deleteLog removes the oldest count rows, so a caller can read a batch and then delete the same
 * number. Each method opens the database through the shared AppLogDbHelper and closes it in
 * finally. Exceptions are printed and swallowed, so a failure shows up only as an empty list, a
 * zero count or a missing insert or delete. insetLog and deleteLog are synchronized on the
 * instance; the two queries are not.
 */
package com.xm.xmlog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xm.xmlog.bean.XMActivityBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户行为日志dao类（单例模式）
 */
public class AppActivityLogDao {

    public static final String TABLE = "xm_app_act_log";

    private static final String ITEM_ROW_ID = "id"; // 自增长id字段
    private static final String ITEM_DATE = "date"; // 上报日期
    private static final String ITEM_TIMESTAMP = "timestamp"; // 时间戳
    private static final String ITEM_ACTENTRYID = "actentryid"; // 入口id
    private static final String ITEM_ENTRYTYPE = "entrytype"; // 入口类型
    private static final String ITEM_ACTID = "actid"; // 落地页id
    private static final String ITEM_SUBACTID = "subactid"; // 落地页子页id
    private static final String ITEM_MATERIALID = "materialid"; //素材标识
    private static final String ITEM_TYPE = "type";// 埋点类型（show、click、close、play、exit）

    /**
     * The autoincrement id gives the insertion order that queryLog and deleteLog both sort by.
     */
    public static final String CREATE_TABLE = "create table " + TABLE + "(" +
            ITEM_ROW_ID + "  integer primary key autoincrement not null," +
            ITEM_DATE + " text," +
            ITEM_TIMESTAMP + " integer," +
            ITEM_ACTENTRYID + " text," +
            ITEM_ENTRYTYPE + " text," +
            ITEM_ACTID + " text," +
            ITEM_SUBACTID + " text," +
            ITEM_MATERIALID + " text," +
            ITEM_TYPE + " text" +
            ")";

    /**
     * SimpleDateFormat is not thread-safe; it is only used inside the synchronized insetLog.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
    private AppLogDbHelper helper;

    private static AppActivityLogDao mInstance = null;

    private AppActivityLogDao(Context context) {
        // The helper comes from the AppLogDbHelper singleton, which AppEventLogDao also uses.
        helper = AppLogDbHelper.getInstance(context);
    }

    /**
     * 单例模式
     */
    public static AppActivityLogDao getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AppActivityLogDao.class) {
                if (mInstance == null) {
                    // The application context is kept rather than the caller's, so a passed
                    // Activity is not held by this static instance.
                    mInstance = new AppActivityLogDao(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * 向表中插入一条日志数据
     */
    public synchronized void insetLog(XMActivityBean appActLog) {
        try {
            SQLiteDatabase db = helper.openDatabase();
            // actTime is taken as epoch milliseconds, the unit Date expects; a bean whose time was
            // never set is stored as 0.
            long timeStamp = appActLog.getActTime();
            ContentValues values = new ContentValues();
            // The date column is a readable copy of the timestamp; queryLog rebuilds beans from
            // the timestamp column only.
            values.put(ITEM_DATE, sdf.format(new Date(timeStamp)));//格式化时间戳
            values.put(ITEM_TIMESTAMP, timeStamp);
            values.put(ITEM_ACTENTRYID, appActLog.getActentryid());
            values.put(ITEM_ENTRYTYPE, appActLog.getEntrytype());
            values.put(ITEM_ACTID, appActLog.getActid());
            values.put(ITEM_SUBACTID, appActLog.getSubactid());
            values.put(ITEM_MATERIALID, appActLog.getMaterialid());
            values.put(ITEM_TYPE, appActLog.getType());

            // SQLiteDatabase.insert returns -1 on failure instead of throwing; the result is
            // ignored here.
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
            // count(*) always yields exactly one row; 0 is returned only through the fallback
            // after an exception.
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
    public List<XMActivityBean> queryLog(int count) {
        List<XMActivityBean> logBeanList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.openDatabase();
            // The count is bound as a parameter. In SQLite a negative LIMIT means no limit, so
            // count -1 returns every row.
            cursor = db.rawQuery("select * from " + TABLE + " order by " + ITEM_ROW_ID + " asc limit  ? ", new String[]{String.valueOf(count)});
            while (cursor.moveToNext()) {
                // Rows become beans with count 0 and an empty click batch, because neither is a
                // column.
                logBeanList.add(new XMActivityBean.Builder()
                        .setActentryid(cursor.getString(cursor.getColumnIndex(ITEM_ACTENTRYID)))
                        .setEntrytype(cursor.getString(cursor.getColumnIndex(ITEM_ENTRYTYPE)))
                        .setActid(cursor.getString(cursor.getColumnIndex(ITEM_ACTID)))
                        .setSubactid(cursor.getString(cursor.getColumnIndex(ITEM_SUBACTID)))
                        .setMaterialid(cursor.getString(cursor.getColumnIndex(ITEM_MATERIALID)))
                        .setType(cursor.getString(cursor.getColumnIndex(ITEM_TYPE)))
                        .setActTime(cursor.getLong(cursor.getColumnIndex(ITEM_TIMESTAMP)))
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
        // If an exception stops the loop partway, the rows read before it are still returned.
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
            // The int count is built into the SQL text. The subquery picks the oldest count ids;
            // for example, with ids 3, 4, 5 and 6 and count 2, rows 3 and 4 are deleted. These are
            // the same rows queryLog(2) returned, provided nothing was deleted in between.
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
