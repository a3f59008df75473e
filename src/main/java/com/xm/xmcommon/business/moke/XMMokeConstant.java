/*
 * Names the keys under which keep-alive flags are stored and looked up.
 */
package com.xm.xmcommon.business.moke;

public class XMMokeConstant {
    public static String KEY_IS_DAEMON_SERVICE_RUNNING = "moke_is_daemon_service_running";//后台service是否正在运行
    public static String KEY_IS_WALLPAPER_RUNNING = "moke_is_wallpaper_running";//壁纸是否正在运行

}
