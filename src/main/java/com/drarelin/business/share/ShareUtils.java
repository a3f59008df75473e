package com.drarelin.business.share;

import android.app.Activity;

import com.drarelin.business.utils.share.WeChatManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 分享（设置页issue的类；此处只有H5分享用到的微信好友/朋友圈）
 */
public class ShareUtils {

    public static void shareToWeChatSession(Activity activity, ShareContent content) {
        shareToWeChat(activity, content, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareToWeChatTimeline(Activity activity, ShareContent content) {
        shareToWeChat(activity, content, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void shareToWeChat(Activity activity, ShareContent content, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.getTargetUrl();
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = content.getTitle();
        message.description = content.getDescription();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        WeChatManager.getInstance(activity).getApi().sendReq(req);
    }
}
