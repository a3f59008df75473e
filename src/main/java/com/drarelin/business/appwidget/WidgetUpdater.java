package com.drarelin.business.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 小组件UI更新工具类
 */

public class WidgetUpdater {

    public static void notifyKnockUpdate(Context context) {
        broadcastUpdate(context, "com.drarelin.muyu.action_appwidget_on_knock_update");
    }

    public static void notifyCustomUpdate(Context context) {
        broadcastUpdate(context, "com.drarelin.muyu.action_appwidget_custom_update");
    }

    public static void broadcastUpdate(Context context, String action) {
        // 存在小组件才广播
        if(hasSmallWidget(context)) {
            Intent appWidget = new Intent(context, MuyuAppWidgetSmall.class);
            appWidget.setAction(action);
            context.sendBroadcast(appWidget);
        }
        if(hasBigWidget(context)) {
            Intent appWidget = new Intent(context, MuyuAppWidgetBig.class);
            appWidget.setAction(action);
            context.sendBroadcast(appWidget);
        }
    }

    /**
     * Android8.0+请求将小组件固定到桌面
     */
    public static boolean requestPinWidget(Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppWidgetManager appWidgetManager = context.getSystemService(AppWidgetManager.class);
            if(appWidgetManager.isRequestPinAppWidgetSupported()) {
                Intent appWidget = new Intent(context, MuyuAppWidgetSmall.class);
                appWidget.setAction("com.drarelin.muyu.action_appwidget_custom_update");
                PendingIntent appWidgetUpdate = PendingIntent.getBroadcast(context, 0, appWidget, PendingIntent.FLAG_UPDATE_CURRENT);
                return appWidgetManager.requestPinAppWidget(
                        new ComponentName(context, MuyuAppWidgetSmall.class), null, appWidgetUpdate);
            }
        }
        return false;
    }

    public static boolean hasSmallWidget(Context context) {
        ComponentName component = new ComponentName(context, MuyuAppWidgetSmall.class);
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(component);
        return appWidgetIds.length > 0;
    }

    public static boolean hasBigWidget(Context context) {
        ComponentName component = new ComponentName(context, MuyuAppWidgetBig.class);
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(component);
        return appWidgetIds.length > 0;
    }
}
