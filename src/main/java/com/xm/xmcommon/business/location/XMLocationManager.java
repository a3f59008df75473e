/*
 * Keeps the device's latitude and longitude, plus the country, province, city and district that
 * the server resolves from them, in a process-wide singleton stored as JSON through
 * XMCommonSpManager. The constructor loads both cached records, so getters return the last stored
 * values before any new fix arrives. startLoadLocation asks XMLocationHelper for a fix, stores the
 * coordinates, then posts them with base-station data to the location API. A reply with code 200
 * overwrites the region fields and caches them. Coordinates and region live under separate keys
 * and change at different times.
 */
package com.xm.xmcommon.business.location;

import android.content.Context;
import android.text.TextUtils;

import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.business.storage.XMCommonSpManager;
import com.xm.xmcommon.constants.XMApiConstant;
import com.xm.xmcommon.thirdsdkmodule.risk.XMRiskParam;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class XMLocationManager {

    private static final String KEY_LATITUDE = "latitude";// 纬度
    private static final String KEY_LONGITUDE = "longitude";// 经度
    private static final String KEY_LAT_LNG_SYNC_TIME = "lat_lng_sync_time";// 经纬度的同步时间
    private static final String KEY_COUNTRY = "country";// 国家
    private static final String KEY_PROVINCE = "province";// 省份
    private static final String KEY_CITY = "city";// 城市
    private static final String KEY_DISTRICT = "district";// 区县
    private static final String KEY_SYNC_TIME = "sync_time";// 位置信息的同步时间

    private static XMLocationManager mInstance;

    private String mLatitude;
    private String mLongitude;
    private String mCountry;
    private String mProvince;
    private String mCity;
    private String mDistrict;

    private XMLocationManager() {
        readLocationInfoFromCache();
        readLongAndLatitudeFromCache();
    }

    public static XMLocationManager getInstance() {
        if (mInstance == null) {
            synchronized (XMLocationManager.class) {
                if (mInstance == null) {
                    mInstance = new XMLocationManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Does nothing until the SDK is initialised. On a non-null fix the coordinates are cached
     * before the server lookup, so getLat and getLng reflect the fix even if the lookup fails.
     */
    public void startLoadLocation(Context context) {
        if (!XMGlobal.isSdkInit()) {
            return;
        }
        XMLocationHelper.startLocation(context, new XMLocationCallback() {
            @Override
            public void onSuccess(XMLocationInfo location) {
                if (location != null) {
                    saveLongAndLatitudeToCache(location);
                    fetchServerLocation(location);
                }
            }

            @Override
            public void onFail(boolean isPermissionDenied) {
                // The region is still requested on failure. After a permission denial, a freshly
                // constructed XMLocationInfo replaces the cached coordinates and base-station data
                // is cleared. Otherwise the last known coordinates are resent.
                XMLocationInfo location = new XMLocationInfo();
                if (isPermissionDenied) {// 清除之前保存的经纬度信息
                    saveLongAndLatitudeToCache(location);
                    XMRiskParam.clearCacheCellInfo();// 权限关闭时，淸除基站信息
                } else {
                    location.setLat(mLatitude);
                    location.setLng(mLongitude);
                }
                fetchServerLocation(location);
            }
        });
    }

    /**
     * Merges the app's common parameters with the coordinates, base-station list and SDK version,
     * then posts them using the builder options post, ep and dr.
     */
    private void fetchServerLocation(XMLocationInfo location) {
        Map<String, String> map = new HashMap<>();
        map.putAll(XMParam.getAppCommonParamMap());
        map.put("lat", location.getLat());// 纬度
        map.put("lng", location.getLng());// 经度
        map.put("stattions", XMParam.getBaseStation());// 基站数组
        map.put("xmlog", XMParam.getSdkVersion());// 当前上报的SDK版本号
        XMRequestParams params = new XMRequestParams.Builder().setUrl(XMApiConstant.getLocationUrl()).setParamMap(map).post().ep().dr().build();
        XMHttpRequestManager.request(params, new XMRequestCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                try {
                    // Only a non-empty body with code 200 changes state; any other code, failure
                    // or JSON error leaves the previous region fields and cache as they were. An
                    // absent data object throws at the first read inside this try, before any
                    // field is assigned.
                    if (!TextUtils.isEmpty(jsonStr)) {
                        JSONObject json = new JSONObject(jsonStr);
                        int code = json.optInt("code");
                        if (code == 200) {// 定位请求成功
                            JSONObject data = json.optJSONObject("data");
                            mCountry = data.optString("pg");// 国家
                            mProvince = formatProvince(data.optString("pp"));// 省份
                            mCity = formatCity(data.optString("pc"));// 城市
                            mDistrict = data.optString("pd");// 区县
                            saveLocationInfoToCache();// 缓存地理位置信息
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errCode) {
            }
        });
    }

    /**
     * 缓存地理位置信息
     */
    private void saveLocationInfoToCache() {
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_COUNTRY, mCountry);
            json.put(KEY_PROVINCE, mProvince);
            json.put(KEY_CITY, mCity);
            json.put(KEY_DISTRICT, mDistrict);
            json.put(KEY_SYNC_TIME, System.currentTimeMillis());
            XMCommonSpManager.getInstance().putString("key_current_cache_location_info", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取缓存中的地理位置信息
     */
    private void readLocationInfoFromCache() {
        try {
            // An empty cache leaves the fields null, and a key missing inside the JSON yields an
            // empty string from optString.
            String strLocationInfo = XMCommonSpManager.getInstance().getString("key_current_cache_location_info", "");
            if (!TextUtils.isEmpty(strLocationInfo)) {
                JSONObject json = new JSONObject(strLocationInfo);
                mCountry = json.optString(KEY_COUNTRY);
                mProvince = json.optString(KEY_PROVINCE);
                mCity = json.optString(KEY_CITY);
                mDistrict = json.optString(KEY_DISTRICT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 缓存记录经纬度
     */
    private void saveLongAndLatitudeToCache(XMLocationInfo location) {
        // Memory is updated before the cache, so both hold the same pair after each fix or
        // permission denial.
        try {
            mLatitude = location.getLat();
            mLongitude = location.getLng();
            JSONObject json = new JSONObject();
            json.put(KEY_LATITUDE, mLatitude);
            json.put(KEY_LONGITUDE, mLongitude);
            json.put(KEY_LAT_LNG_SYNC_TIME, System.currentTimeMillis());
            XMCommonSpManager.getInstance().putString("key_location_lat_lng_info", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取经纬度
     */
    private void readLongAndLatitudeFromCache() {
        try {
            String strLatAndLongInfo = XMCommonSpManager.getInstance().getString("key_location_lat_lng_info", "");
            if (!TextUtils.isEmpty(strLatAndLongInfo)) {
                JSONObject json = new JSONObject(strLatAndLongInfo);
                mLatitude = json.optString(KEY_LATITUDE);
                mLongitude = json.optString(KEY_LONGITUDE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 2个字的省份名称
     *
     * @param province 省份名称
     */
    private String formatProvince(String province) {
        // Keeps the first two characters, or three for the two three-character names checked
        // below. For example 黑龙江省 becomes 黑龙江 and 广东省 becomes 广东, while a two-character input is
        // returned unchanged. Empty input returns null.
        if (TextUtils.isEmpty(province)) {
            return null;
        } else {
            if (province.startsWith("内蒙古") || province.startsWith("黑龙江")) {
                return province.substring(0, 3);
            } else {
                if (province.length() > 2) {
                    return province.substring(0, 2);
                } else {
                    return province;
                }
            }
        }
    }

    /**
     * 处理成都、北京市、台湾省等
     */
    private String formatCity(String city) {
        if (TextUtils.isEmpty(city)) {
            return null;
        } else {
            // Removes only the first match of any listed suffix, wherever it occurs. At each
            // position the alternatives are tried left to right, so 自治州 wins over 自治. For example
            // 成都市 becomes 成都 and 恩施土家族苗族自治州 becomes 恩施土家族苗族.
            String regex = "省|市|自治州|自治区|地区|林区|自治|特别行政区|新区";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(city);
            if (matcher.find()) {
                city = matcher.replaceFirst("");
            }
            return city;
        }
    }

    /**
     * Getters return the in-memory values, which are null before any cache or server data exists.
     */
    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getLng() {
        return mLongitude;
    }

    public String getLat() {
        return mLatitude;
    }

}
