/*
 * Read-only holder for share-install data; with no setters or constructor arguments, code outside
 * the class can only read the fields, which start null.
 */
package com.xm.xmcommon.business.shareIntall;

/**
 * 分享安装的数据 {qqid, invite_code, from, installbatchid}
 */
public class XMShareInstallInfo {

    /**
     * Field names match the keys qqid, invite_code, from and installbatchid.
     */
    private String qqid;
    private String invite_code;
    private String from;
    private String installbatchid;

    public String getQqid() {
        return qqid;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getFrom() {
        return from;
    }

    public String getInstallbatchid() {
        return installbatchid;
    }
}
