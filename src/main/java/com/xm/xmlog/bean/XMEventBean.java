/*
 * Custom event record of four event names, four values and a timestamp. The constructor is
 * private, so instances come only from the nested Builder, which sets each field directly; after
 * building, only eventTime can still be changed through its setter.
 */
package com.xm.xmlog.bean;

/**
 * 自定义事件实体类
 */
public class XMEventBean {

    private String event1;
    private String event2;
    private String event3;
    private String event4;
    private String value1;
    private String value2;
    private String value3;
    private String value4;
    /**
     * Stays 0 unless set through Builder or the setter.
     */
    private long eventTime;

    private XMEventBean() {
    }

    public String getEvent1() {
        return event1;
    }

    public String getEvent2() {
        return event2;
    }

    public String getEvent3() {
        return event3;
    }

    public String getEvent4() {
        return event4;
    }

    public String getValue1() {
        return value1;
    }

    public String getValue2() {
        return value2;
    }

    public String getValue3() {
        return value3;
    }

    public String getValue4() {
        return value4;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    /**
     * 构造器，方便使用
     */
    public static class Builder {

        /**
         * The builder writes into this one bean; build returns that same object, so setter calls
         * on the builder after build still change the bean already handed out, and building twice
         * returns the same instance.
         */
        private final XMEventBean bean = new XMEventBean();

        public Builder setEvent1(String event1) {
            bean.event1 = event1;
            return this;
        }

        public Builder setEvent2(String event2) {
            bean.event2 = event2;
            return this;
        }

        public Builder setEvent3(String event3) {
            bean.event3 = event3;
            return this;
        }

        public Builder setEvent4(String event4) {
            bean.event4 = event4;
            return this;
        }

        public Builder setValue1(String value1) {
            bean.value1 = value1;
            return this;
        }

        public Builder setValue2(String value2) {
            bean.value2 = value2;
            return this;
        }

        public Builder setValue3(String value3) {
            bean.value3 = value3;
            return this;
        }

        public Builder setValue4(String value4) {
            bean.value4 = value4;
            return this;
        }

        public Builder setEventTime(long eventTime) {
            bean.eventTime = eventTime;
            return this;
        }

        /**
         * No checks are made: unset strings stay null and eventTime stays 0.
         */
        public XMEventBean build() {
            return bean;
        }
    }
}
