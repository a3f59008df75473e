/*
 * Applies one process-wide rate limit: a call is allowed only when more than 1000 ms have passed
 * since the last allowed call, and a negative gap caused by a clock change also counts as allowed.
 */
package com.drarelin.lib.common.util;

/**
 * 点击限频
 */
public class ClickThrottle {

    private static long lastClickTime;

    /**
     * 判断是否允许点击，限频一秒
     */
    public static synchronized boolean allowClick() {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastClickTime;
        if (timeDiff >= 0 && timeDiff <= 1000) {
            return false;
        } else {
            lastClickTime = currentTime;
            return true;
        }
    }

}
