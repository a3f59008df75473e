/*
 * Posts notifications whose tap fires a broadcast Intent, creating a notification channel the
 * first time. getNotificationManager caches the system NotificationManager and, on Android O and
 * later, registers a quiet channel whose id and name are both the package name. showNotification
 * always calls it first and then builds each notification on that same channel id. The single
 * instance also caches, at construction, whether the ROM is MIUI.
 */
package com.drarelin.common.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.dzaoxian.muyu.R;
import com.drarelin.common.provider.GlobalProvider;
import com.drarelin.lib.common.util.SystemUtils;

/**
 * 负责通知的创建与显示
 */
public class NotificationHelper {

    private static NotificationHelper instance;

    private NotificationManager notificationManager;
    private final String backgroundLocationTag = "BackgroundLocation";
    private final String locatingText = "正在定位中";
    private final String deviceModel = "NX549J";

    private final String[] vivoModels = {"vivo Y31A", "vivo Y51", "vivo Y31",
            "vivo Y51e", "vivo Y51A",
            "vivo Y51t L", "vivo Y51n"};
    /**
     * 推送渠道名字
     */
    private final String pushChannelName = "消息推送";

    /**
     * 通知栏名字
     */
    private final String notificationBarName = "通知栏";

    /**
     * 渠道id
     */
    private final String channelId = "channel_notify_id";

    private boolean flagEnabled = false;
    /**
     * Used only when the channel is first created. Android keeps a channel's importance after
     * creation, so changing this value later does not alter a channel already registered on the
     * device.
     */
    private int importanceLevel = NotificationManager.IMPORTANCE_LOW;
    private int maxCacheSize = 200;
    private boolean isMiui;

    private String defaultTitle;

    private NotificationHelper(Context context) {
        isMiui = isMiuiSystem(context);
        defaultTitle = "去赚钱";
    }

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }

        return instance;
    }

    /**
     * 创建渠道并获取NotificationManager
     */
    private NotificationManager getNotificationManager(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id must equal the id given to NotificationCompat.Builder in
                // showNotification, both being the package name, or notifications on Android O and
                // later have no channel to post to.
                NotificationChannel notificationChannel = new NotificationChannel(context.getPackageName(), context.getPackageName(),
                        importanceLevel);
                notificationChannel.setDescription(notificationBarName);
                //关闭呼吸灯
                notificationChannel.enableLights(false);
                //关闭震动功能
                notificationChannel.enableVibration(false);
                long[] patter = {0};
                notificationChannel.setVibrationPattern(patter);
                //关闭声音
                notificationChannel.setSound(null, null);

                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        return notificationManager;
    }

    /**
     * 发送通知
     */
    public void showNotification(Context context, int notificationId, Intent intent, String title, String text) {
        // Called for its side effect: it sets the notificationManager field that the notify call
        // below reads directly.
        getNotificationManager(context);

        // A new request code on each call keeps each PendingIntent separate. Intents that differ
        // only in extras would otherwise match, and FLAG_UPDATE_CURRENT would overwrite the
        // earlier extras. The modulo keeps the value in the non-negative int range before the
        // cast.
        int random = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, random, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.push);

        Notification notification = builder
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.push)
                .setLargeIcon(bitmap)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .build();

        //表示该通知能被用户的点击而自动取消
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // Posting again with an id that is already shown replaces that notification instead of
        // adding a new one.
        this.notificationManager.notify(notificationId, notification);
    }

    /**
     * 判断是否是MIUI系统
     */
    private boolean isMiuiSystem(Context context) {
        String isMiuiSystem = GlobalProvider.getString(context, "isMIUISystem", "");
        // The answer is cached as the text true or false, and an empty value means the ROM has not
        // been checked yet. In that case the ROM is probed once and the result is stored for later
        // runs.
        if (!TextUtils.isEmpty(isMiuiSystem)) {
            return isMiuiSystem.equals("true");
        }
        boolean isSystem = SystemUtils.isMiuiRom();
        GlobalProvider.putString(context, "isMIUISystem", isSystem + "");
        return isSystem;
    }
}
