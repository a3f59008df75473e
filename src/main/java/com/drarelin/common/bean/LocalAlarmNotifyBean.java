/*
 * Read-only carrier for one local reminder: time, name, description, type and url, all strings. It
 * has no setters; CustomPushReceiver creates it from the JSON in its intent extra.
 */
package com.drarelin.common.bean;

import java.io.Serializable;

public class LocalAlarmNotifyBean implements Serializable {
    private String remind_time;
    private String name;
    private String desc;
    private String type;
    private String url;

    public String getRemind_time() {
        return remind_time;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
