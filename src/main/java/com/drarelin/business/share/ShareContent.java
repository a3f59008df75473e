/*
 * Mutable holder for what gets shared: a title, a description, a target link, thumbnail bytes and
 * a type. ShareUtils reads it, and for WeChat a type of TYPE_IMAGE shares the thumbnail image
 * instead of the link.
 */
package com.drarelin.business.share;

/**
 * 分享内容
 */
public class ShareContent {
    /** 微信：分享 thumbData 这张图片，而不是 targetUrl 网页 */
    public static final int TYPE_IMAGE = 3;

    private String title;
    private String description;
    private String targetUrl;
    /**
     * Thumbnail image bytes; for WeChat they also become the shared picture when the type is
     * TYPE_IMAGE.
     */
    private byte[] thumbData;
    /**
     * Defaults to 0, which the WeChat path treats as a web page share.
     */
    private int type;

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

    public byte[] getThumbData() {
        return thumbData;
    }

    public void setThumbData(byte[] thumbData) {
        this.thumbData = thumbData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
