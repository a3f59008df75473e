/*
 * Builds a compact keep-alive status string and reads an ad SDK version by reflection, through one
 * lazily created shared instance. getKeepLiveStatus joins three parts, left to right, with no
 * separators. The first is "1" or "0" for whether the active live wallpaper belongs to this app.
 * The second is the daemon-service flag read through the moke content provider. The third is a
 * JSON object holding the restart time recorded by XMMokeFade. Example: own wallpaper active, no
 * provider value and no restart recorded gives "10{"t":0}".
 */
package com.xm.xmcommon.business.moke;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;

import com.xm.xmcommon.util.XMStringUtil;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class XMMokeBusinessManager {

    private static XMMokeBusinessManager mInstance;
    private static final String DEFAULT_STATUS = "0";

    public static XMMokeBusinessManager getInstance() {
        if (mInstance == null) {
            synchronized (XMMokeBusinessManager.class) {
                if (mInstance == null) {
                    mInstance = new XMMokeBusinessManager();
                }
            }
        }
        return mInstance;
    }

    public String getKeepLiveStatus(Context context) {
        String wallpaperRunningStatus = wallpaperIsUsed(context) ? "1" : "0";

        // A missing provider value falls back to "0", and check also turns an empty one into "0";
        // any other value is kept as is, so this part is not always one character.
        String deamonServiceRunningStatus = XMMokeContentProviderUtil.getString(context, XMMokeConstant.KEY_IS_DAEMON_SERVICE_RUNNING, DEFAULT_STATUS);

        //方向:从左到右
        return check(wallpaperRunningStatus)
                + check(deamonServiceRunningStatus)
                + getFormatReStartTime();
    }

    public String getAdSdkVersion() {
        try {
            // Calls a static no-argument method on the named class. Any failure gives null instead
            // of an exception: a missing class or method, or a return value that is not a String.
            Class clazz = Class.forName("com.xinmeng.xm.XMMarker");
            Method method = clazz.getDeclaredMethod("marker10");
            return (String) method.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private String check(String status) {
        if (XMStringUtil.isEmpty(status)) {
            return DEFAULT_STATUS;
        } else {
            return status;
        }
    }

    private String getFormatReStartTime() {
        JSONObject jsonObject = new JSONObject();
        try {
            // serviceReStartTime stays 0 until XMMokeFade.onServiceReStart sets it, so this part
            // reads {"t":0} before any restart.
            jsonObject.put("t" , XMMokeFade.serviceReStartTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private boolean wallpaperIsUsed(Context context) {
        if (context == null) {
            return false;
        }
        try {
            WallpaperManager instance = WallpaperManager.getInstance(context);
            WallpaperInfo wallpaperInfo = instance.getWallpaperInfo();
            // Only a live wallpaper has WallpaperInfo, so a static wallpaper gives false, and so
            // does a live wallpaper from another package.
            if (wallpaperInfo != null && context.getPackageName().equals(wallpaperInfo.getPackageName())) {
                return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }
}
