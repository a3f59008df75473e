/*
 * Date helpers in the device's default time zone: same-day check, yyyy-MM-dd formatting and a GMT
 * offset label.
 */
package com.xm.xmcommon.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class XMDateUtil {

    public static boolean isToday(long timeMillis) {
        // Compares formatted day strings, so any two times on the same local calendar day match.
        return formatYMD(timeMillis).equals(formatYMD(System.currentTimeMillis()));
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatYMD(long timeMillis) {
        // A new formatter per call, since SimpleDateFormat instances are not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }

    /**
     * 当前时区，如 GMT+08:00
     */
    public static String getCurrentTimeZone() {
        // getOffset includes daylight saving; sign and magnitude are split, so -210 minutes gives
        // GMT-03:30.
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}
