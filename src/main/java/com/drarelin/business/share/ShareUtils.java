/*
 * Sends a ShareContent to WeChat friends or moments, to QQ or to Weibo. Both WeChat targets use
 * one message builder that differs only in scene. QQ goes through the Tencent SDK with a bundle,
 * and Weibo through an ACTION_SEND intent aimed at its app, with a toast when that app is missing.
 */
package com.drarelin.business.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.drarelin.business.app.account.config.AppIdConfig;
import com.drarelin.business.common.toast.ToastShortcuts;
import com.drarelin.business.utils.share.WeChatManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;

/**
 * 分享到微信好友、朋友圈（网页，或 TYPE_IMAGE 时分享图片）、QQ、微博
 */
public class ShareUtils {

    public static void shareToWeChatSession(Activity activity, ShareContent content) {
        shareToWeChat(activity, content, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareToWeChatTimeline(Activity activity, ShareContent content) {
        shareToWeChat(activity, content, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void shareToWeChat(Activity activity, ShareContent content, int scene) {
        // TYPE_IMAGE sends the thumbnail bytes as the image itself; any other type sends a web
        // page that points at the target URL.
        WXMediaMessage message = new WXMediaMessage(content.getType() == ShareContent.TYPE_IMAGE
                ? new WXImageObject(content.getThumbData()) : new WXWebpageObject(content.getTargetUrl()));
        message.title = content.getTitle();
        message.description = content.getDescription();
        // The same bytes also serve as the message thumbnail in both cases.
        message.thumbData = content.getThumbData();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Adding the current time in milliseconds gives each request its own transaction id.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        // The scene selects friend chat or moments; it is the only difference between the two
        // public WeChat methods.
        req.scene = scene;
        WeChatManager.getInstance(activity).getApi().sendReq(req);
    }

    public static void shareToQQ(Activity activity, ShareContent content) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // The bundle carries the title, the description as summary, and the link.
        params.putString("title", content.getTitle());
        params.putString("summary", content.getDescription());
        params.putString("targetUrl", content.getTargetUrl());
        // A Tencent instance is created for each share from the configured app id.
        Tencent.createInstance(AppIdConfig.qqAppId, activity).shareToQQ(activity, params);
    }

    /**
     * 微博客户端的分享页（文字与链接）
     */
    public static void shareToWeibo(Activity activity, ShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Naming the Weibo package skips the system chooser; if that app is not installed,
        // startActivity throws and a toast asks the user to install it.
        intent.setPackage("com.sina.weibo");
        intent.setType("text/plain");
        // Title, description and link are joined by single spaces; a null field appears as the
        // text null.
        intent.putExtra(Intent.EXTRA_TEXT, content.getTitle() + " " + content.getDescription() + " "
                + content.getTargetUrl());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastShortcuts.showText("请先安装微博");
        }
    }
}
