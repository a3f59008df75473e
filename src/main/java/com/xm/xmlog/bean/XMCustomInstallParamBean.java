/*
 * Holds one optional install-log parameter, isreturn, as a string defaulting to null.
 */
package com.xm.xmlog.bean;

/**
 * 自定义安装日志参数bean类
 */
public class XMCustomInstallParamBean {

    private String isreturn; //是否回流

    public String getIsreturn() {
        return isreturn;
    }

    public void setIsreturn(String isreturn) {
        this.isreturn = isreturn;
    }
}
