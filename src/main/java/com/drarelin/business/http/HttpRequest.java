/*
 * Describes one request: URL, parameters, method, encryption and decryption types, and whether
 * cached responses are allowed. Fields are set only through HttpRequestBuilder, which writes
 * straight into one request object and returns that same object from build. The defaults are a GET
 * with no parameters, no encryption and caching allowed.
 */
package com.drarelin.business.http;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 网络请求描述
 * encryptType / decryptType: "e_j" 或 "e_p"，空为不加密/不解密
 */
public class HttpRequest {

    private String url;
    /**
     * Never null: it starts empty, and params only replaces it with a copy.
     */
    private Map<String, String> params = new HashMap<>();
    private String method = "GET";
    private String encryptType = "";
    private String decryptType = "";
    private boolean cache = true;

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        // Returns the live map, not a copy.
        return params;
    }

    public String getMethod() {
        return method;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public String getDecryptType() {
        return decryptType;
    }

    public boolean isCache() {
        return cache;
    }

    public static class HttpRequestBuilder {

        /**
         * build returns this same object, so builder calls made after build still change the
         * request.
         */
        private final HttpRequest request = new HttpRequest();

        public HttpRequestBuilder url(String url) {
            request.url = url;
            return this;
        }

        public HttpRequestBuilder params(Map<String, String> params) {
            // A null map leaves the current parameters in place. A non-null map is copied, so
            // later edits to the caller's map do not reach the request.
            if (params != null) {
                request.params = new HashMap<>(params);
            }
            return this;
        }

        public HttpRequestBuilder method(String method) {
            request.method = method;
            return this;
        }

        public HttpRequestBuilder encryptType(String encryptType) {
            request.encryptType = encryptType;
            return this;
        }

        public HttpRequestBuilder decryptType(String decryptType) {
            request.decryptType = decryptType;
            return this;
        }

        public HttpRequestBuilder cache(boolean cache) {
            request.cache = cache;
            return this;
        }

        /**
         * 去掉没有值的参数
         */
        public HttpRequestBuilder prepare() {
            // Removes entries through the iterator so they can be dropped while iterating: {a=1,
            // b=null} becomes {a=1}. Call this after params, since params replaces the whole map
            // and would bring nulls back.
            for (Iterator<Map.Entry<String, String>> it = request.params.entrySet().iterator(); it.hasNext(); ) {
                if (it.next().getValue() == null) {
                    it.remove();
                }
            }
            return this;
        }

        public HttpRequest build() {
            return request;
        }
    }
}
