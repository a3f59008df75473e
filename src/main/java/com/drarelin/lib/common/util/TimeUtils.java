/*
 * Date helpers that work in the device's default time zone: one checks whether a millisecond
 * timestamp falls on today's calendar date, and the other turns an "HH:mm" time into a timestamp
 * for today.
 */
package com.drarelin.lib.common.util;

import android.annotation.SuppressLint;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {

    private static SimpleDateFormat minuteSecondFormat = new SimpleDateFormat("mm:ss");
    private static SimpleDateFormat hourMinuteSecondFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * 判断时间是否与当前时间的年月日相同
     */
    public static boolean isSameDay(long srcTime) {
        // Year, month and day are compared separately in local time, so 23:59 yesterday and 00:01
        // today differ in monthDay and give false.
        Time nowTime = new Time();
        nowTime.setToNow();
        Time tmpTime = new Time();
        tmpTime.set(srcTime);
        return tmpTime.year == nowTime.year && tmpTime.month == nowTime.month && tmpTime.monthDay == nowTime.monthDay;
    }

    /**
     * 将今天日期+小时分钟，生成一个时间戳
     */
    public static long parseTodayTime(String todayTime) {
        long timestamp = 0;
        try {
            // The formatters are local, so concurrent calls share no formatter state.
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            todayTime = today + " " + todayTime;
            // For example, "09:30" is prefixed with today's "yyyy-MM-dd" and parsed to that local
            // time; unparseable text such as "9.30", or a null input, yields 0.
            timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(todayTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }
}
