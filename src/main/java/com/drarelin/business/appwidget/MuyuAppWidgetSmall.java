package com.drarelin.business.appwidget;

import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.dzaoxian.muyu.R;
import com.drarelin.business.main.muyu2.MuYuManager;

/**
 * 小木鱼组件
 */

public class MuyuAppWidgetSmall extends BaseMuyuAppWidget {

    @Override
    public Class<?> getWidgetClass() {
        return MuyuAppWidgetSmall.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.c4;
    }

    @Override
    public void onDelayedUpdate(Context context, ComponentName name, RemoteViews views) {

    }

    @Override
    public void setupKnockView(Context context, RemoteViews views) {
        // 刷新数据
        updateViews(null, views);
        // 初始化敲击对应的视图
        views.removeAllViews(R.id.g4);
        RemoteViews knockView = new RemoteViews(context.getPackageName(), R.layout.d2);
        // 刷新木鱼图片
        int muyuSkin = MuYuManager.getInstance().getSkin();
        switch (muyuSkin) {
            case 0:
                knockView.setImageViewResource(R.id.de, R.drawable.cw);
                break;
            case 1:
                knockView.setImageViewResource(R.id.de, R.drawable.cx);
                break;
        }
        views.addView(R.id.g4, knockView);
    }

    @Override
    public void updateViews(Context context, RemoteViews views) {
        // 刷新敲击次数
        views.setTextViewText(R.id.j0, String.format("已经敲%d次", MuYuManager.getInstance().getTodayKnockCount()));
        // 刷新木鱼图片
        int muyuSkin = MuYuManager.getInstance().getSkin();
        switch (muyuSkin) {
            case 0:
                views.setImageViewResource(R.id.de, R.drawable.cw);
                break;
            case 1:
                views.setImageViewResource(R.id.de, R.drawable.cx);
                break;
        }
    }
}
