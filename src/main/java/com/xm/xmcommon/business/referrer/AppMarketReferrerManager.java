/*
 * Fetches install referrer data from the Huawei app market content provider and caches it as a
 * JSON string in shared preferences. The private constructor runs the fetch with the global
 * context, so the first getInstance call performs the provider query. Once a non-empty value is
 * stored, later process starts skip the query. getRefQidInfo only reads that cache and returns ""
 * when nothing was saved.
 */
package com.xm.xmcommon.business.referrer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.storage.XMCommonSpManager;
import com.xm.xmcommon.util.XMStringUtil;

import org.json.JSONObject;

public class AppMarketReferrerManager {

    private static final String PLATFORM_HUAWEI = "huawei";

    private static final String HUAWEI_REFERRER_PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";

    private static AppMarketReferrerManager instance;

    private AppMarketReferrerManager() {
        initAppMarketReferrerInfo(XMGlobal.getContext());
    }

    public static AppMarketReferrerManager getInstance() {
        if (instance == null) {
            synchronized (AppMarketReferrerManager.class) {
                if (instance == null) {
                    instance = new AppMarketReferrerManager();
                }
            }
        }
        return instance;
    }

    private void initAppMarketReferrerInfo(Context context) {
        // Any stored value stops the query, so a cached record is never refreshed.
        String refQidInfo = XMCommonSpManager.getInstance().getString("key_app_market_referrer_qid_info", "");
        if (!XMStringUtil.isEmpty(refQidInfo)) {
            //已经保存成功了，就不用再获取
            return;
        }
        AppMarketReferrerInfo appMarketReferrerInfo = getHuaWeiReferrerInfo(context);
        if (appMarketReferrerInfo == null) {
            return;
        }
        // An entry without a referrer is not stored, so the provider is queried again on the next
        // process start.
        if (XMStringUtil.isEmpty(appMarketReferrerInfo.getReferrer())) {
            //如果referrer是空，表示无效信息
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            //下载应用市场中应用包的完成时间
            jsonObject.put("installtime", appMarketReferrerInfo.getInstallTime());
            //用户点击应用市场中广告的时间
            jsonObject.put("clktime", appMarketReferrerInfo.getClickTime());
            //广告具体信息
            jsonObject.put("referrer", appMarketReferrerInfo.getReferrer());
            //广告所属平台
            jsonObject.put("plat", appMarketReferrerInfo.getPlatform());
            // refQidInfo is still empty at this point, so if building the JSON throws, the check
            // below skips saving.
            jsonObject.put("pkgname", context.getPackageName());
            refQidInfo = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!XMStringUtil.isEmpty(refQidInfo)) {
            XMCommonSpManager.getInstance().putString("key_app_market_referrer_qid_info", refQidInfo);
        }
    }

    /**
     * 获取华为应用市场相关信息
     */
    private AppMarketReferrerInfo getHuaWeiReferrerInfo(Context context) {
        Cursor cursor = null;
        AppMarketReferrerInfo  appMarketReferrerInfo = null;
        try {
            Uri uri = Uri.parse(HUAWEI_REFERRER_PROVIDER_URI);
            // The package name goes in as the only selection argument with a null selection.
            // Columns are read by position: referrer 0, click time 1, install time 2.
            cursor = context.getContentResolver().query(uri, null, null,
                    new String[]{context.getPackageName()}, null);
            if (cursor != null) {
                // The result of moveToFirst is not checked. If a column read then throws, the
                // object already exists, so the caller may get an info with missing fields; it
                // relies on its empty-referrer check to discard that.
                cursor.moveToFirst();
                appMarketReferrerInfo = new AppMarketReferrerInfo();
                appMarketReferrerInfo.setReferrer(cursor.getString(0));
                appMarketReferrerInfo.setClickTime(cursor.getString(1));
                appMarketReferrerInfo.setInstallTime(cursor.getString(2));
                appMarketReferrerInfo.setPlatform(PLATFORM_HUAWEI);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the success and the exception path;
            // close errors are only logged.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return appMarketReferrerInfo;
    }

    /**
     * 获取华为应用市场计算好的qid信息
     */
    public String getRefQidInfo() {
        return XMCommonSpManager.getInstance().getString("key_app_market_referrer_qid_info", "");
    }
}
