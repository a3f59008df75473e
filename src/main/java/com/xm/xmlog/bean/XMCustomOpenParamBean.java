/*
 * Mutable holder for the three string values of a custom open log;
 * XMLogManager.reportCustomOpenLog hands it to CustomOpenLogger, and every field is null until
 * set.
 */
package com.xm.xmlog.bean;

/**
 * 自定义打开日志参数bean类
 */
public class XMCustomOpenParamBean {

    private String openway; //打开方
    private String wakeway; //唤醒方式
    private String isreturn; //是否回流

    public String getOpenway() {
        return openway;
    }

    public void setOpenway(String openway) {
        this.openway = openway;
    }

    public String getWakeway() {
        return wakeway;
    }

    public void setWakeway(String wakeway) {
        this.wakeway = wakeway;
    }

    public String getIsreturn() {
        return isreturn;
    }

    public void setIsreturn(String isreturn) {
        this.isreturn = isreturn;
    }
}
