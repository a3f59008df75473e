/*
 * Gives callers the custom user parameters from the global config, and never returns null.
 */
package com.xm.xmcommon.base;

import com.xm.xmcommon.interfaces.IXMCustomParams;

import java.util.Map;

/**
 * 业务参数：配置里的，没有配置时为空参数
 */
public class XMParamFade {

    private static final IXMCustomParams EMPTY_PARAMS = new IXMCustomParams() {
        public String getLoginToken() { return null; }
        public String getAccid() { return null; }
        public String getMuid() { return null; }
        public String getMobile() { return null; }
        public String getRegisterTime() { return null; }
        public String getBirthday() { return null; }
        public String getPlatformId() { return null; }
        public String getSex() { return null; }
        public String getUserType() { return null; }
        public boolean isVisitor() { return false; }
        public Map<String, String> getExtraUserInfoMap() { return null; }
    };

    public static IXMCustomParams getCustomParams() {
        // Falls back when the config is missing or has no custom params. The fallback's getters
        // return null and isVisitor returns false, so callers can skip the null check on the
        // object but must still handle null values.
        IXMCustomParams customParams = XMGlobal.getConfig() == null ? null : XMGlobal.getConfig().getCustomParams();
        return customParams == null ? EMPTY_PARAMS : customParams;
    }
}
