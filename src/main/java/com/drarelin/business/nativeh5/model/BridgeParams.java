/*
 * Mutable holder for a URL, package name, progress value, flag and message, with a getter and
 * setter for each field and no validation.
 */
package com.drarelin.business.nativeh5.model;

public class BridgeParams {

    private String url;
    private String pkgName;
    private int progress;
    /**
     * flag starts at 0, as progress does by Java default; the strings start null.
     */
    private int flag = 0;
    private String message;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
