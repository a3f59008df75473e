/*
 * Stand-in for the QQ SDK's entry point com.tencent.tauth.Tencent (QQ sign-in, a service that no registry
 * serves and that is not here): the instance QqLoginManager creates, keeping the app id and the context.
 */
package com.tencent.tauth;

import android.content.Context;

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
}
