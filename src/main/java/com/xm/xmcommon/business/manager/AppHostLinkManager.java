/*
 * Holds report endpoint URLs, batch sizes, an external-source switch and a list of ad activity
 * names, all supplied by a remote JSON config. The singleton's constructor parses the cached copy.
 * fetchHostLink downloads a fresh copy, caches the raw text and parses it again, so getters give
 * the last good config until a new one arrives. A missing key resets its field to an empty string
 * or zero. The activity list is the exception: it is replaced only by a non-empty array.
 */
package com.xm.xmcommon.business.manager;

import android.text.TextUtils;

import com.xm.xmcommon.base.XMFlavorShade;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.business.storage.XMCommonSpManager;
import com.xm.xmcommon.util.XMStringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述:动态管理 host link
 */

public class AppHostLinkManager {
    private static AppHostLinkManager mInstance;

    private String srcqidUrl;// 获取渠道归因
    private String extSourceOnOff;// 外部渠道是否获取信息
    private String installUrl;// 安装上报
    private String shareInstallUrl; // share 安装上报
    private String openUrl; // 打开上报
    private String appactUrl; // 活动上报
    private String appOnlineUrl;// 应用在线时长上报
    private String pageOnlineUrl;// 页面在线时长上报
    private String permissionUrl; // 控制权限上报
    private String locationUrl; // 定位数据上报
    private String appEventUrl; // SDK 本地数据上报
    private String oaidCertUrl;// OAID 证书相关地址

    private String socketUrl;// 通信使用
    /**
     * Read with optInt, so each count is 0 when its key is absent or not numeric.
     */
    private int appActNum;// 多少个页面上报一次活动信息
    private int pageOnlineNum;// 页面在线个数
    private int appEventNum;// 多少条数据上报一次

    /**
     * Starts empty and is filled only by parseExternalAdListInfo.
     */
    private List<String> externalAdActivityList = new ArrayList<>();

    /**
     * Set before the request and cleared in both callbacks, so a call made while a fetch is in
     * flight returns without starting another.
     */
    private boolean isRequesting = false;// 是否正在请求中

    /**
     * A cached config that is empty or unparsable leaves every URL null and every count 0.
     */
    private AppHostLinkManager() {
        String strHostLink = XMCommonSpManager.getInstance().getString("host_link_list_config", "");
        parseHostLinkParam(strHostLink);
    }

    public static AppHostLinkManager getInstance() {
        if (mInstance == null) {
            synchronized (AppHostLinkManager.class) {
                if (mInstance == null) {
                    mInstance = new AppHostLinkManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取 server 的 host link
     */
    public void fetchHostLink() {
        if (isRequesting) {
            return;
        }

        isRequesting = true;
        // The path segment depends on test mode and the host on SDK type: types b and d use one
        // host, and every other type uses the other.
        String apiType = XMGlobal.isTest() ? "report-test" : "report";
        String sdkType = XMFlavorShade.getInstance().getSdkType();
        String mHost = "b".equals(sdkType) || "d".equals(sdkType) ? "https://sdk-link.partner.example" : "https://sdk-link.primary.example";
        String typeId = XMGlobal.getAppTypeId();
        // Without a sub id the type id is used alone; otherwise the two are joined with no
        // separator. For example, type id 12 and sub id 3 give 123, and outside test mode the path
        // is /report/123/url.json.
        String subId = XMStringUtil.isEmpty(XMGlobal.getAppSubId()) ? typeId : XMGlobal.getAppTypeId() + XMGlobal.getAppSubId();
        String url = mHost + "/" + apiType + "/" + subId + "/url.json";
        XMRequestParams request = new XMRequestParams.Builder().setUrl(url).get().build();
        XMHttpRequestManager.request(request, new XMRequestCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                isRequesting = false;
                try {
                    if (!TextUtils.isEmpty(jsonStr)) {
                        JSONObject json = new JSONObject(jsonStr);
                        // An empty object is neither cached nor parsed, so the previous config
                        // stays in effect; a body that is not JSON throws here and is ignored the
                        // same way.
                        if (json.length() > 0) {
                            // Caching before parsing lets the next process start rebuild the same
                            // state in the constructor.
                            XMCommonSpManager.getInstance().putString("host_link_list_config", jsonStr);
                            parseHostLinkParam(jsonStr);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errCode) {
                isRequesting = false;
            }
        });
    }

    /**
     * Assigns every field from the object, so a newer config without a key clears the old value
     * instead of keeping it.
     */
    private void parseHostLinkParam(String strHostLink) {
        try {
            if (!TextUtils.isEmpty(strHostLink)) {
                JSONObject json = new JSONObject(strHostLink);
                this.srcqidUrl = json.optString("log-source");
                this.installUrl = json.optString("log-install");
                this.shareInstallUrl = json.optString("log-shareinstall");
                this.openUrl = json.optString("log-open");
                this.appactUrl = json.optString("log-appactgroup");
                this.appOnlineUrl = json.optString("log-apponline");
                this.pageOnlineUrl = json.optString("log-pageonline");
                this.permissionUrl = json.optString("log-permission");
                this.locationUrl = json.optString("log-geoapi");
                this.extSourceOnOff = json.optString("ext-source-onoff");

                this.appActNum = json.optInt("appact-num");
                this.pageOnlineNum = json.optInt("pageonline-num");

                this.socketUrl = json.optString("log-socket");

                this.oaidCertUrl = json.optString("log-oaidcert");

                this.appEventNum = json.optInt("sdkevent-num");
                this.appEventUrl = json.optString("log-sdkevent");

                JSONArray jsonArray = json.optJSONArray("moke-activities");
                parseExternalAdListInfo(jsonArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析外部广告页面列表
     */
    private void parseExternalAdListInfo(JSONArray jsonArray) {
        try {
            // A null or empty array returns before clear, leaving the previous list intact.
            if (null != jsonArray && jsonArray.length() > 0) {
                externalAdActivityList.clear();
                int itemLength = jsonArray.length();
                for (int i = 0; i < itemLength; i++) {
                    externalAdActivityList.add(jsonArray.optString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getAppActNum() {
        return appActNum;
    }

    public int getPageOnlineNum() {
        return pageOnlineNum;
    }

    public int getAppEventNum() {
        return appEventNum;
    }

    /**
     * 传入Token的id，判断其是否是广告页面
     */
    public boolean isExternalAdActivity(String tokenId) {
        // An exact match against the configured names; returns false while no list has been
        // loaded.
        return externalAdActivityList.contains(tokenId);
    }

    /**
     * 是否开启外部渠道
     */
    public boolean isExtSourceOnOff() {
        // Only the exact string 1 turns it on; an empty, missing or other value means off.
        return "1".equals(extSourceOnOff);
    }

    /**
     * 获取渠道归因地址
     */
    public String getSrcqidUrl() {
        // URL getters return null before any config has been parsed, and an empty string when the
        // parsed config lacks the key.
        return srcqidUrl;
    }

    /**
     * install 上报地址
     */
    public String getInstallUrl() {
        return installUrl;
    }

    /**
     * shareInstall 上报地址
     */
    public String getShareInstallUrl() {
        return shareInstallUrl;
    }

    /**
     * open 上报的地址
     */
    public String getOpenUrl() {
        return openUrl;
    }


    /**
     * 活动上报的地址
     */
    public String getAppactUrl() {
        return appactUrl;
    }

    /**
     * 应用在线时长上报地址
     */
    public String getAppOnlineUrl() {
        return appOnlineUrl;
    }

    /**
     * 页面在线时长上报地址
     */
    public String getPageOnlineUrl() {
        return pageOnlineUrl;
    }

    /**
     * 隐私权限上报
     */
    public String getPermissionUrl() {
        return permissionUrl;
    }

    /**
     * 获取定位上报地址
     */
    public String getLocationUrl() {
        return locationUrl;
    }

    /**
     * 获取 websocket
     */
    public String getSocketUrl() {
        return socketUrl;
    }

    /**
     * OAID 证书相关地址
     */
    public String getOaidCertUrl() {
        return oaidCertUrl;
    }

    /**
     * SDK 本地数据上报
     */
    public String getAppEventUrl() {
        return appEventUrl;
    }
}
