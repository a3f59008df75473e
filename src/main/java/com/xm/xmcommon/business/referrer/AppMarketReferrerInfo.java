/*
 * Plain holder for app-market referrer data: referrer text, click and install times and platform,
 * all kept as strings with no validation or parsing.
 */
package com.xm.xmcommon.business.referrer;

/**
 * 应用市场的拉新信息
 */
public class AppMarketReferrerInfo {

    /**
     * All four fields start null and change only through their setters; the time fields carry
     * whatever text the caller supplies.
     */
    private String referrer;
    private String clickTime;
    private String installTime;
    private String platform;

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getClickTime() {
        return clickTime;
    }

    public void setClickTime(String clickTime) {
        this.clickTime = clickTime;
    }

    public String getInstallTime() {
        return installTime;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
