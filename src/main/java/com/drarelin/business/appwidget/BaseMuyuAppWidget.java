package com.drarelin.business.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.dzaoxian.muyu.R;
import com.drarelin.business.AppContext;
import com.drarelin.business.main.muyu2.MuYuManager;
import com.drarelin.business.main.view.activity.MainActivity;
import com.drarelin.lib.common.util.ThreadUtils;

/**
 * 小木鱼AppWidget基类
 */

public abstract class BaseMuyuAppWidget extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if(context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "com.drarelin.muyu.action_appwidget_muyu_knock":
                    // 自动敲击模式下忽略手动点击
                    if(!MuYuManager.getInstance().isAutoKnockModel()) {
                        MuYuManager.getInstance().onKnock();
                    }
                    break;
                case "com.drarelin.muyu.action_appwidget_on_knock_update":
                    refreshWidget(context, true);
                    break;
                case "com.drarelin.muyu.action_appwidget_custom_update":
                    refreshWidget(context, false);
                    break;
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        refreshWidget(context, false);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        refreshWidget(context, false);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    private void refreshWidget(final Context context, boolean onKnockUpdate) {
        final RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());
        // 更新小组件UI
        final ComponentName name = new ComponentName(AppContext.getApplication(), getWidgetClass());
        if(onKnockUpdate) {
            setupKnockView(context, views);
            ThreadUtils.getBackgroundHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onDelayedUpdate(context, name, views);
                }
            }, 500);
        } else {
            updateViews(context, views);
        }
        bindClickIntents(context, views);
        AppWidgetManager.getInstance(context).updateAppWidget(name, views);
    }

    private void bindClickIntents(Context context, RemoteViews views) {
        // 绑定打开程序点击事件
        views.setOnClickPendingIntent(R.id.fw, PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        // 绑定敲木鱼点击事件
        Intent mKnockIntent  = new Intent(context, getWidgetClass());
        mKnockIntent.setAction("com.drarelin.muyu.action_appwidget_muyu_knock");
        views.setOnClickPendingIntent(R.id.g4, PendingIntent.getBroadcast(context, 0,
                mKnockIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public abstract Class<?> getWidgetClass();

    public abstract int getLayoutId();

    public abstract void setupKnockView(Context context, RemoteViews views);

    public abstract void updateViews(Context context, RemoteViews views);

    public abstract void onDelayedUpdate(Context context, ComponentName name, RemoteViews views);
}
