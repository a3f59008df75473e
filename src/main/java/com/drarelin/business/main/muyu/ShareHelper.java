/*
 * Turns an H5 share request into a ShareContent and sends it to one of four ShareUtils targets,
 * chosen by the params.platform integer. A request with no params object is dropped without any
 * share.
 */
package com.drarelin.business.main.muyu;

import android.app.Activity;

import com.drarelin.business.share.ShareContent;
import com.drarelin.business.share.ShareUtils;

import org.json.JSONObject;

/**
 * H5分享：{"params":{"title","desc","url","platform":0微信好友 1朋友圈 2QQ 3微博}}（与设置页分享的顺序相同）
 */
public class ShareHelper {

    public void share(Activity activity, JSONObject json) {
        JSONObject params = json.optJSONObject("params");
        if (params == null) {
            return;
        }
        ShareContent content = new ShareContent();
        // optString gives an empty string rather than null for a missing key, so the content
        // fields are never null.
        content.setTitle(params.optString("title"));
        content.setDescription(params.optString("desc"));
        content.setTargetUrl(params.optString("url"));
        // optInt yields 0 for a missing or non-numeric platform, and any value other than 1, 2 or
        // 3 (for example 7) falls to the default, so every unknown input shares to a WeChat
        // friend.
        switch (params.optInt("platform")) {
            case 1:
                ShareUtils.shareToWeChatTimeline(activity, content);
                break;
            case 2:
                ShareUtils.shareToQQ(activity, content);
                break;
            case 3:
                ShareUtils.shareToWeibo(activity, content);
                break;
            default:
                ShareUtils.shareToWeChatSession(activity, content);
                break;
        }
    }
}
