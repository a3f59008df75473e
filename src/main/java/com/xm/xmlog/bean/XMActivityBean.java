/*
 * Bean for one user action, such as a show, click or close on a mixed page, entry or whole page,
 * which can only be created through its Builder. The Builder makes the bean when it is constructed
 * and copies its staged fields into that same instance on build. count and the click timestamp
 * list are not set by the Builder and are not stored by AppActivityLogDao. They are filled in
 * later through setCount and addTsToBatch and read back through getCount and getBatchTs.
 */
package com.xm.xmlog.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户行为实体类
 */
public class XMActivityBean {

    public static final String ENTRY_TYPE_SHARE = "share";
    public static final String ENTRY_TYPE_ENTRY = "entry";
    public static final String ENTRY_TYPE_PAGE = "page";

    public static final String TYPE_SHOW = "show";
    public static final String TYPE_CLICK = "click";
    public static final String TYPE_CLOSE = "close";

    //混投页面：share
    //入口卡片或icon：entry
    //整个页面：page
    private String entrytype;
    //混投页面：多投id
    //入口卡片或icon：入口id
    //整个页面：页面id
    private String actentryid;
    //混投页面："null"
    //入口卡片或icon：落地页id
    //整个页面："null"
    private String actid;
    //混投页面：活动id
    //入口卡片或icon："null"
    //整个页面："null"
    private String subactid;
    //混投页面：素材id
    //入口卡片或icon："null"
    //整个页面："null"
    private String materialid;
    //整个页面："play"、"exit"
    //入口卡片或icon："show"、"click"、"close"
    //混投页面："show"、"click"、"close"
    private String type;
    //混投页面：
    //show: 展示时间
    //click: 点击时间
    //close: 关闭时间
    //入口卡片或icon：
    //show: 展示时间
    //click: 点击时间
    //close: 关闭时间
    //整个页面：
    //play: 进入时间
    //exit: 退出时间
    private long actTime;

    /**
     * Not set by the Builder, so a freshly built or database-loaded bean starts at 0.
     */
    private int count; //计数

    /**
     * Only grows, and only through addTsToBatch on click beans; nothing shown clears it.
     */
    private List<Long> actTimeList = new ArrayList<>(); //批量参数时间戳，每次点击上报时添加

    private XMActivityBean() {
    }

    public String getActentryid() {
        return actentryid;
    }

    public String getEntrytype() {
        return entrytype;
    }

    public String getActid() {
        return actid;
    }

    public String getSubactid() {
        return subactid;
    }

    public String getMaterialid() {
        return materialid;
    }

    public String getType() {
        return type;
    }

    public long getActTime() {
        return actTime;
    }

    public void setActTime(long actTime) {
        this.actTime = actTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Timestamps are dropped unless type is exactly "click"; a null type also drops them.
     */
    public void addTsToBatch(long timestamp) {
        if (TYPE_CLICK.equals(type)) {
            actTimeList.add(timestamp);
        }
    }

    /**
     * Click beans give their batched times in whole seconds joined by "|". For example, [12345,
     * 67890] gives "12|67" because integer division truncates, and an empty list gives "". Every
     * other type gives the literal string "null".
     */
    public String getBatchTs() {
        if (TYPE_CLICK.equals(type)) {
            StringBuilder sb = new StringBuilder();
            // This local count shadows the count field; it holds the list size.
            for (int i = 0, count = actTimeList.size(); i < count; i++) {
                String actTime = String.valueOf(actTimeList.get(i) / 1000);
                if (sb.length() > 0) {
                    sb.append("|");
                }
                sb.append(actTime);
            }
            return sb.toString();
        } else {
            return "null";
        }
    }

    /**
     * Always the literal string "null", whatever the bean holds.
     */
    public String getVisitplatform() {
        return "null";
    }

    /**
     * 构造器，方便使用
     */
    public static class Builder {

        /**
         * Made once per Builder, so every build call on the same Builder returns this same object.
         */
        private final XMActivityBean bean;

        private String actentryid;
        private String entrytype;
        private String actid;
        private String subactid;
        private String materialid;
        private String type;
        private long actTime;

        public Builder() {
            bean = new XMActivityBean();
        }

        public Builder setActentryid(String actentryid) {
            this.actentryid = actentryid;
            return this;
        }

        public Builder setEntrytype(String entrytype) {
            this.entrytype = entrytype;
            return this;
        }

        public Builder setActid(String actid) {
            this.actid = actid;
            return this;
        }

        public Builder setSubactid(String subactid) {
            this.subactid = subactid;
            return this;
        }

        public Builder setMaterialid(String materialid) {
            this.materialid = materialid;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setActTime(long actTime) {
            this.actTime = actTime;
            return this;
        }

        /**
         * Fields are copied into the shared bean, so calling build again after changing a setter
         * also changes the bean returned earlier. actTime stays 0 if setActTime was never called.
         */
        public XMActivityBean build() {
            bean.actentryid = this.actentryid;
            bean.entrytype = this.entrytype;
            bean.actid = this.actid;
            bean.subactid = this.subactid;
            bean.materialid = this.materialid;
            bean.type = this.type;
            bean.actTime = this.actTime;
            return bean;
        }
    }
}
