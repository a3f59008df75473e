package com.drarelin.business.main.muyu;

import android.app.Activity;

import com.drarelin.business.share.ShareContent;
import com.drarelin.business.share.ShareUtils;

import org.json.JSONObject;

/**
 * H5分享到微信：{"params":{"title","desc","url","platform":0好友 1朋友圈}}
 */
public class ShareHelper {

    public void share(Activity activity, JSONObject json) {
        JSONObject params = json.optJSONObject("params");
        if (params == null) {
            return;
        }
        ShareContent content = new ShareContent();
        content.setTitle(params.optString("title"));
        content.setDescription(params.optString("desc"));
        content.setTargetUrl(params.optString("url"));
        if (params.optInt("platform") == 1) {
            ShareUtils.shareToWeChatTimeline(activity, content);
        } else {
            ShareUtils.shareToWeChatSession(activity, content);
        }
    }
}
