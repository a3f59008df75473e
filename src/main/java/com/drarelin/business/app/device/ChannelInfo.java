package com.drarelin.business.app.device;

import android.content.Context;

import com.dzaoxian.muyu.R;
import com.meituan.android.walle.WalleChannelReader;
import com.drarelin.lib.common.util.StringUtils;

import java.util.Map;

/**
 * 应用渠道信息业务类
 */
public class ChannelInfo {

    private static boolean firstOpen;

    public static String getChannel(Context context) {
        if(context == null) {
            return null;
        }
        String channel = "";
        com.meituan.android.walle.ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);
        if(channelInfo != null) {
            channel = channelInfo.getChannel();
        }
        if (StringUtils.isEmptyOrNull(channel)) {
            return context.getString(R.string.default_qid);
        }
        return channel;
    }

    /**
     * 从渠道附加信息中读取smallVersion，没有时返回null
     */
    public static String getSmallVersion(Context context) {
        if(context == null) {
            return null;
        }
        String smallVersion = null;
        com.meituan.android.walle.ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);
        if(channelInfo != null) {
            Map<String, String> extras = channelInfo.getExtraInfo();
            if(extras != null && extras.size() > 0) {
                if(extras.containsKey("smallVersion")) {
                    smallVersion = extras.get("smallVersion");
                }
            }
        }
        return smallVersion;
    }

    public static boolean isFirstOpen() {
        return firstOpen;
    }

    public static void setFirstOpen(boolean firstOpen) {
        ChannelInfo.firstOpen = firstOpen;
    }
}
