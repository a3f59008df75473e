/*
 * Both methods delegate to com.beinasong.a; ep only adds the map wrapper.
 */
package com.xm.xmcommon.business.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求加解密：参数加密为 {"data": 密文}，结果解密
 */
public class XMBeinsHelper {

    public static Map<String, String> ep(String json) {
        // A fresh HashMap is built on each call, so callers may add entries without affecting
        // other calls.
        Map<String, String> map = new HashMap<>();
        map.put("data", com.beinasong.a.c(json));
        return map;
    }

    /**
     * 解密失败时返回null
     */
    public static String dr(String data) {
        return com.beinasong.a.b(data);
    }
}
