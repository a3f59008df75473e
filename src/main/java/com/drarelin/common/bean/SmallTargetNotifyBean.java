/*
 * Serializable data tree: an outer record carries three day and time strings plus one TargetMenu,
 * which holds four separate lists of SmallTargetData entries. Every field is a String or a list
 * and is stored exactly as set, with no parsing, checks or defaults, so unset fields stay null.
 * Field names keep their snake_case form, and any tool that maps data by field name sees them as
 * written.
 */
package com.drarelin.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SmallTargetNotifyBean implements Serializable {
    private String day_time;
    private String day_week;
    private String time_slot;
    /**
     * Null until setMenu is called; nothing here creates it.
     */
    private TargetMenu menu;

    public String getDay_time() {
        return day_time;
    }

    public void setDay_time(String day_time) {
        this.day_time = day_time;
    }

    public String getDay_week() {
        return day_week;
    }

    public void setDay_week(String day_week) {
        this.day_week = day_week;
    }

    public String getTime_slot() {
        return time_slot;
    }

    public void setTime_slot(String time_slot) {
        this.time_slot = time_slot;
    }

    public TargetMenu getMenu() {
        return menu;
    }

    public void setMenu(TargetMenu menu) {
        this.menu = menu;
    }

    /**
     * Non-static inner class, so every instance holds a reference to its enclosing
     * SmallTargetNotifyBean. Code outside must create it through an outer instance (outer.new
     * TargetMenu()), and Java serialization writes that outer object along with it.
     */
    public class TargetMenu implements Serializable {
        /**
         * The four lists a1 to a4 are independent and each starts null. The getters return the
         * stored list itself, so additions made through a getter change this object.
         */
        private ArrayList<SmallTargetData> a1;
        private ArrayList<SmallTargetData> a2;
        private ArrayList<SmallTargetData> a3;
        private ArrayList<SmallTargetData> a4;

        public ArrayList<SmallTargetData> getA1() {
            return a1;
        }

        public void setA1(ArrayList<SmallTargetData> a1) {
            this.a1 = a1;
        }

        public ArrayList<SmallTargetData> getA2() {
            return a2;
        }

        public void setA2(ArrayList<SmallTargetData> a2) {
            this.a2 = a2;
        }

        public ArrayList<SmallTargetData> getA3() {
            return a3;
        }

        public void setA3(ArrayList<SmallTargetData> a3) {
            this.a3 = a3;
        }

        public ArrayList<SmallTargetData> getA4() {
            return a4;
        }

        public void setA4(ArrayList<SmallTargetData> a4) {
            this.a4 = a4;
        }
    }

    /**
     * Also a non-static inner class, so it carries a hidden reference to an enclosing
     * SmallTargetNotifyBean and must be created through one, the same as TargetMenu.
     */
    public class SmallTargetData implements Serializable {
        private String id;
        /**
         * Held as text like every field here, and sort, week, open and the time values are not
         * converted. Ordering by sort as stored therefore compares strings, where "10" sorts
         * before "9".
         */
        private String sort;
        private String mer_id;
        private String title;
        private String act_type;
        private String open_style;
        private String url;
        private String pic;
        private String time_slot;
        private String time_dian;
        private String week;
        private String open;
        private String des_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getMer_id() {
            return mer_id;
        }

        public void setMer_id(String mer_id) {
            this.mer_id = mer_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAct_type() {
            return act_type;
        }

        public void setAct_type(String act_type) {
            this.act_type = act_type;
        }

        public String getOpen_style() {
            return open_style;
        }

        public void setOpen_style(String open_style) {
            this.open_style = open_style;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTime_slot() {
            return time_slot;
        }

        public void setTime_slot(String time_slot) {
            this.time_slot = time_slot;
        }

        public String getTime_dian() {
            return time_dian;
        }

        public void setTime_dian(String time_dian) {
            this.time_dian = time_dian;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getOpen() {
            return open;
        }

        public void setOpen(String open) {
            this.open = open;
        }

        public String getDes_id() {
            return des_id;
        }

        public void setDes_id(String des_id) {
            this.des_id = des_id;
        }
    }
}
