/*
 * Serializable holder of a banner, title, description, coin text, status and a local icon resource
 * id. It has only setters, so its values can be set but not read back through this class.
 */
package com.drarelin.business.main.bean;

import java.io.Serializable;

public class WalkBanner implements Serializable {
    private String banner;
    private String title;
    private String desc;
    private String coin;
    private int status;
    /**
     * An int resource id, which stays 0 when never set.
     */
    private int localIconRes;

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLocalIconRes(int localIconRes) {
        this.localIconRes = localIconRes;
    }
}
