/*
 * Resolves service URLs by preferring the host links cached by AppHostLinkManager and falling back
 * to the defaults built in XMDefaultHostLinkConstant. Each getter accepts the cached value only
 * when XMStringUtil.isHttpLink approves it, so an empty or malformed cached link yields the
 * default instead.
 */
package com.xm.xmcommon.constants;

import com.xm.xmcommon.business.manager.AppHostLinkManager;
import com.xm.xmcommon.util.XMStringUtil;

/**
 * 数接服务主机地址
 * 如果本地缓存的有正常的缓存，就用；否则就用线上最新的
 */
public class XMApiConstant {

    /**
     * 下发Geo地址
     * Description: 下发Geo地址
     */
    public static String getLocationUrl() {
        String url = AppHostLinkManager.getInstance().getLocationUrl();
        // The fallback values stay null until XMDefaultHostLinkConstant.init has run, so a
        // rejected cached link before init returns null.
        if (XMStringUtil.isHttpLink(url)) return url;
        return XMDefaultHostLinkConstant.getLocationUrl();
    }

    /**
     * 获取身份id的url
     * Description: 获取身份id的url
     */
    public static String getSrcQidUrl() {
        String url = AppHostLinkManager.getInstance().getSrcqidUrl();
        if (XMStringUtil.isHttpLink(url)) return url;
        return XMDefaultHostLinkConstant.getSrcqidUrl();
    }

    /**
     * 获取包活的连接地址
     * Description: 获取包活的连接地址
     */
    public static String getSocketUrl() {
        String url = AppHostLinkManager.getInstance().getSocketUrl();
        if (XMStringUtil.isHttpLink(url)) return url;
        return XMDefaultHostLinkConstant.getSocketUrl();
    }

    /**
     * oaid证书获取地址
     * Description: oaid证书获取地址
     */
    public static String getOaidCertUrl() {
        String url = AppHostLinkManager.getInstance().getOaidCertUrl();
        if (XMStringUtil.isHttpLink(url)) return url;
        return XMDefaultHostLinkConstant.getOaidCertUrl();
    }
}
