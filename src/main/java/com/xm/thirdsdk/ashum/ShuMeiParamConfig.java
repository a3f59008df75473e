/*
 * Holds the settings that XMShuMeiFlavor copies into the ShuMei SDK options. Host is used only
 * when initialising with connectToHost, and paths are appended to it directly, so host "h" becomes
 * "h/v3/profile/android". PublishKey and ainfoKey are skipped when empty or the string "null", and
 * notCollect is skipped when null or empty.
 */
package com.xm.thirdsdk.ashum;

import java.util.Set;

public class ShuMeiParamConfig {

    private String host;
    private String organization;
    private String appid;
    private String publishKey;
    private String ainfoKey;
    private Set<String> notCollect;
    private String channel;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPublishKey() {
        return publishKey;
    }

    public void setPublishKey(String publishKey) {
        this.publishKey = publishKey;
    }

    public String getAinfoKey() {
        return ainfoKey;
    }

    public void setAinfoKey(String ainfoKey) {
        this.ainfoKey = ainfoKey;
    }

    public Set<String> getNotCollect() {
        return notCollect;
    }

    public void setNotCollect(Set<String> notCollect) {
        this.notCollect = notCollect;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

}
