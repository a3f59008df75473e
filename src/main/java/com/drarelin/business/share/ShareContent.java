package com.drarelin.business.share;

/**
 * 分享内容（设置页issue的类；此处只有H5分享用到的成员）
 */
public class ShareContent {

    private String title;
    private String description;
    private String targetUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
