/*
 * Works out the endpoint URL for each kind of log upload. Every getter asks AppHostLinkManager for
 * the configured URL and returns it only if XMStringUtil.isHttpLink accepts it; otherwise it
 * returns the matching default from XMDefaultHostLinkConstant. Nothing is cached, so a configured
 * link that changes is picked up on the next call. The eight getters share this one pattern and
 * differ only in which pair of manager and default methods they call.
 */
package com.xm.xmlog.constant;

import com.xm.xmcommon.business.manager.AppHostLinkManager;
import com.xm.xmcommon.constants.XMDefaultHostLinkConstant;
import com.xm.xmcommon.util.XMStringUtil;

/**
 * 日志相关api常量
 */
public class LogApiConstant {

    /**
     * Endpoint for the plain install log; the share-install log has its own getter below.
     */
    public static String getInstallUrl() {
        String url = AppHostLinkManager.getInstance().getInstallUrl();
        // The configured value wins only when it passes the http-link check, so an invalid
        // configured string falls back to the default instead of being returned.
        if (XMStringUtil.isHttpLink(url)) {
            return url;
        } else {
            return XMDefaultHostLinkConstant.getInstallUrl();
        }
    }

    public static String getShareInstallUrl() {
        String url = AppHostLinkManager.getInstance().getShareInstallUrl();
        if (XMStringUtil.isHttpLink(url)) {
            return url;
        } else {
            return XMDefaultHostLinkConstant.getShareInstallUrl();
        }
    }

    public static String getOpenUrl() {
        String url = AppHostLinkManager.getInstance().getOpenUrl();
        if (XMStringUtil.isHttpLink(url)) {
            return url;
        } else {
            return XMDefaultHostLinkConstant.getOpenUrl();
        }
    }

    /**
     * The manager and default methods use the spelling getAppactUrl, while this method is
     * getAppActUrl.
     */
    public static String getAppActUrl() {
        String url = AppHostLinkManager.getInstance().getAppactUrl();
        if (XMStringUtil.isHttpLink(url)) {
            return url;
        } else {
            return XMDefaultHostLinkConstant.getAppactUrl();
        }
    }

    public static String getAppOnlineUrl() {
        String url = AppHostLinkManager.getInstance().getAppOnlineUrl();
        if (XMStringUtil.isHttpLink(url)) {
            return url;
        } else {
            return XMDefaultHostLinkConstant.getAppOnlineUrl();
        }
    }

    public static String getPageOnlineUrl() {
        String url = AppHostLinkManager.getInstance().getPageOnlineUrl();
        if (XMStringUtil.isHttpLink(url)) {
            return url;
        } else {
            return XMDefaultHostLinkConstant.getPageOnlineUrl();
        }
    }

    public static String getPermissionUrl() {
        String url = AppHostLinkManager.getInstance().getPermissionUrl();
        if (XMStringUtil.isHttpLink(url)) {
            return url;
        } else {
            return XMDefaultHostLinkConstant.getPermissionUrl();
        }
    }

    public static String getAppEventUrl() {
        String url = AppHostLinkManager.getInstance().getAppEventUrl();
        if (XMStringUtil.isHttpLink(url)) {
            return url;
        } else {
            return XMDefaultHostLinkConstant.getAppEventUrl();
        }
    }

}
