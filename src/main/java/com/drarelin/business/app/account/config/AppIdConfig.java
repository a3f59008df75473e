/*
 * Copies four social-login identifiers from string resources into public static fields. Until load
 * runs, each field holds an empty string. Each call to load overwrites all four with the resource
 * values of the given context.
 */
package com.drarelin.business.app.account.config;

import android.content.Context;
import android.content.res.Resources;

//静态配置变量定义
public class AppIdConfig {

    public static String wxAppId = "";
    public static String wxAppSecret = "";
    public static String wxMiniProgramId = "";
    public static String qqAppId = "";

    public static void load(Context context){
        Resources resource = context.getResources();
        wxAppId = resource.getString(com.common.res.R.string.wx_app_id);
        wxAppSecret = resource.getString(com.common.res.R.string.wx_app_secret);
        wxMiniProgramId = resource.getString(com.common.res.R.string.wx_bdd_minipro_id);
        qqAppId = resource.getString(com.common.res.R.string.qq_app_id);
    }


}
