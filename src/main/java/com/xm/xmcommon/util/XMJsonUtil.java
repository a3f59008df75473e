/*
 * Serializes a string map to JSON with Gson, either with default HTML escaping or with it turned
 * off.
 */
package com.xm.xmcommon.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

public class XMJsonUtil {

    public static String toJsonString(Map<String, String> map) {
        return new Gson().toJson(map);
    }

    /**
     * 不转义 html 字符（如 = &）
     */
    public static String mapToJsonNoHtmlEscaping(Map<String, String> map) {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(map);
    }
}
