/*
 * Creates and upgrades the SQLite file that holds the logging tables, and hands out one shared
 * writable connection. Callers get the process-wide helper from getInstance, then pair each
 * openDatabase with a closeDatabase. A counter guarded by the instance lock makes sure the
 * connection is opened by the first caller and closed by the last one only. onCreate builds all
 * four tables on a fresh install, and onUpgrade adds the event table to files created at version
 * 1.
 */
package com.xm.xmlog.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class AppLogDbHelper extends SQLiteOpenHelper {

    private static final String DEFAULT_DB_NAME = "xm_basic_log.db";

    private static final int VERSION = 2;

    /**
     * Lazily created singleton, built from the application context so that no Activity is held for
     * the life of the process.
     */
    private static AppLogDbHelper mInstance;

    /**
     * Number of callers currently between openDatabase and closeDatabase; the connection is shared
     * while this is above zero.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * Shared connection returned to every caller; it stays referenced after close and is replaced
     * on the next first open.
     */
    private SQLiteDatabase mDatabase;

    /**
     * Double-checked creation: the unsynchronized check skips locking once the helper exists, and
     * the second check inside the lock stops two threads from both constructing it.
     */
    public static AppLogDbHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AppLogDbHelper.class) {
                if (mInstance == null) {
                    mInstance = new AppLogDbHelper(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    private AppLogDbHelper(Context context) {
        this(context, DEFAULT_DB_NAME);
    }

    private AppLogDbHelper(Context context, String name) {
        this(context, name, VERSION);
    }

    private AppLogDbHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    private AppLogDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * The 0→1 transition fetches the writable database. Later callers reuse it, so two overlapping
     * users get the same object and neither can close it under the other.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * Closes only on the 1→0 transition. For example, open, open, close leaves the count at 1 and
     * the connection open; the second close shuts it.
     */
    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            if (mDatabase != null) {
                mDatabase.close();
            }
        }
    }

    /**
     * Runs only when the file does not exist yet, so it must create every table of the current
     * VERSION, including the one onUpgrade adds.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        String sql = "create table xm_app_online_log(id  integer primary key autoincrement not null,"
                + "date text," + "timestamp integer," + "content text)";
        db.execSQL(sql);

        /*
         * 页面停留日志表 id,时间（yyyy-MM-dd），时间戳，内容
         */
        sql = "create table xm_page_online_log(id  integer primary key autoincrement not null,"
                + "date text," + "timestamp integer," + "content text)";
        db.execSQL(sql);

        /*
         * 页面行为日志表 id,时间（yyyy-MM-dd），时间戳
         * actentryid,entrytype,actid,subactid,materialid,type
         */
        sql = "create table xm_app_act_log(id  integer primary key autoincrement not null,"
                + "date text,timestamp integer," + "actentryid text," + "entrytype text," + "actid text,"
                + "subactid text," + "materialid text," + "type text)";
        db.execSQL(sql);

        sql = "create table xm_app_event_log(id  integer primary key autoincrement not null,"
                + "date text,timestamp integer,"
                + "event1 text,event2 text,event3 text,event4 text,value1 text,value2 text,value3 text,value4 text,extra text)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Files created at version 1 lack the event table. Its schema here must stay identical to
        // the one in onCreate, so upgraded and fresh installs end up with the same layout.
        if (oldVersion < 2) {
            String sql = "create table xm_app_event_log(id  integer primary key autoincrement not null,"
                    + "date text,timestamp integer,"
                    + "event1 text,event2 text,event3 text,event4 text,value1 text,value2 text,value3 text,value4 text,extra text)";
            db.execSQL(sql);
        }
    }
}
