/*
 * Stand-in for the QQ SDK's entry point com.tencent.tauth.Tencent (QQ sign-in, a service that no registry
 * serves and that is not here): the instance QqLoginManager creates, keeping the app id and the context; shareToQQ
 * hands the share (its params as the query) to the QQ app through its mqqapi://share/to_fri link, as the SDK does
 * when QQ is installed (the SDK's result listener is left out: its caller doesn't listen).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class Tencent {
    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context.getApplicationContext());
    }

    public void shareToQQ(Activity activity, Bundle params) {
        Uri.Builder uri = Uri.parse("mqqapi://share/to_fri").buildUpon().appendQueryParameter("share_id", appId);
        for (String key : params.keySet()) {
            uri.appendQueryParameter(key, String.valueOf(params.get(key)));
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
        } catch (ActivityNotFoundException e) {
            // QQ is not installed
        }
    }
}
