package com.drarelin.business.app.lifecycle;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity组件栈管理
 */

public class ActivityStack {

    private static List<Activity> activities = new ArrayList<>();

    public static void push(Activity activity) {
        if(activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void remove(Activity activity) {
        if(activity != null && activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public static Activity getTop() {
        if(activities.size() == 0) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    public static boolean isTop(Activity activity) {
        Activity top = getTop();
        return top != null && activity == top;
    }

    /**
     * 判断是否存在某类Activity对象
     */
    public static boolean hasActivityOfClass(String activityClassName) {
        if(!TextUtils.isEmpty(activityClassName) && activities != null) {
            for (Activity item : activities) {
                if(activityClassName.equals(item.getClass().getCanonicalName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
