package com.xm.xmcommon.constants;

/**
 * sp缓存key 管理
 */
public class XMSpConstant {
    /**
     * 是否已经设置了归因信息
     */
    public static final String KEY_HAS_SET_ATTRIBUTION_INFO = "key_has_set_attribution_info";
    /**
     * 应用市场拉新参数
     */
    public static final String KEY_APP_MARKET_REFERRER_QID_INFO = "key_app_market_referrer_qid_info";
    /**
     * 安装日期
     */
    public static final String KEY_INSTALL_DATE = "key_install_date";
    /**
     * src_id缓存
     */
    public static final String KEY_SRC_QID_CACHE = "key_src_qid_cache";
    /**
     * 是否清除qid缓存
     */
    public static final String KEY_CLEAN_QID = "key_clean_qid";

    /**
     * asid的key
     */
    public static final String KEY_DEVICE_UID = "key_device_uid";
    /**
     * spuid的key
     */
    public static final String KEY_ANDROID_ID = "key_android_id";
    /**
     * amdid的key
     */
    public static final String KEY_AAID = "key_aaid";
    /**
     * udpid的key
     */
    public static final String KEY_OAID = "key_oaid";

    /**
     * imei的key
     */
    public static final String KEY_IME = "key_ime";
    /**
     * 带槽位imei的key
     */
    public static final String KEY_IME_WITH_SLOT_INDEX = "key_ime_with_slot_index_";
    /**
     * 谷歌广告id
     */
    public static final String KEY_GOOGLE_ADVERTISING_ID = "key_google_advertising_id";
    /**
     * 当前用的坐标信息
     */
    public static final String KEY_CURRENT_CACHE_LOCATION_INFO = "key_current_cache_location_info";

    /**
     * src_qid最后更新时间
     */
    public static final String KEY_SRC_QID_LAST_UPDATE_TIME = "key_src_qid_last_update_time";

    /**
     * 每次刷新一次，就自增一次，表示可以继续刷了
     */
    public static final String KEY_SRC_QID_FETCH_TIMES_INFO = "key_src_qid_fetch_times_info";

    /**
     * 缓存的所有已安装apppackname列表
     */
    public static final String KEY_ALL_APP_NAME_LIST = "key_all_app_name_list";

    /**
     * 上次收集所有应用名称列表缓存的时间
     */
    public static final String KEY_LAST_COLLECT_ALL_APP_TIME = "key_last_collect_all_app_time";

    /**
     * 缓存的所有应用名称Map
     */
    public static final String KEY_ALL_APP_NAME_MAP = "key_all_app_name_map";

    /**
     * 应用是否首次打开
     */
    public static final String KEY_IS_APP_FIRST_OPEN = "key_is_app_first_open";


    /**
     * 应用最后安装时间
     */
    public static final String KEY_APP_LAST_INSTALL_TIME = "key_app_last_install_time";

    /**
     * 批量请求的hostlink配置使用缓存key
     */
    public static final String HOST_LINK_LIST_CONFIG = "host_link_list_config";

    /**
     * 分享安装已上报批次id的key
     */
    public static final String SHARE_INSTALL_BATCHID = "share_install_batchid";
    /**
     * 分享安装已上报customer_data的key
     */
    public static final String SHARE_INSTALL_CUSTOMER_DATA = "share_install_customer_data";
    /**
     * 分享安装已上报from的key
     */
    public static final String SHARE_INSTALL_FROM = "share_install_from";
    /**
     * 分享安装已上报invite_code的key
     */
    public static final String SHARE_INSTALL_INVITE_CODE = "share_install_invite_code";
    /**
     * 分享安装已上报分享链接的key
     */
    public static final String SHARE_INSTALL_LOG_ALREADY_UPLOAD = "share_install_log_already_upload";

    /**
     * 缓存的GPS经纬度数据
     */
    public static final String KEY_LOCATION_LAT_LNG_INFO = "key_location_lat_lng_info";
}
