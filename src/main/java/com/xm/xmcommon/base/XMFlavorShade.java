/*
 * Reports this build's fixed SDK flavor through a lazily created singleton. getSdkType always
 * returns "c", getGoogleId returns an empty string, and initGoogleId does nothing.
 */
package com.xm.xmcommon.base;

import android.content.Context;

/**
 * sdk的版本类型：a 国内内测，b 国外内测，c 国内线上，d 国外线上；本应用为国内线上
 */
public class XMFlavorShade {

    private static XMFlavorShade mInstance;

    private XMFlavorShade() {
    }

    public static XMFlavorShade getInstance() {
        // The instance holds no state, so every caller gets the same constant answers.
        if (mInstance == null) {
            synchronized (XMFlavorShade.class) {
                if (mInstance == null) {
                    mInstance = new XMFlavorShade();
                }
            }
        }
        return mInstance;
    }

    public String getSdkType() {
        return "c";
    }

    /**
     * Google广告id只在海外版本获取，国内版本没有
     */
    public String getGoogleId() {
        return "";
    }

    public void initGoogleId(Context context) {
    }
}
