/*
 * Describes one HTTP request. Its fields are readable through getters and set only through the
 * nested Builder.
 */
package com.xm.xmcommon.business.http;

import java.util.Map;

/**
 * 请求参数：地址、参数、GET/POST（默认POST）、参数是否加密(ep)、结果是否解密(dr)
 */
public class XMRequestParams {

    private String url;
    private Map<String, String> paramMap;
    private boolean isGet;
    private boolean ep;
    private boolean dr;

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public boolean isGet() {
        return isGet;
    }

    public boolean isEp() {
        return ep;
    }

    public boolean isDr() {
        return dr;
    }

    public static class Builder {
        /**
         * The Builder writes straight into this single instance and build() returns it. So setters
         * called after build change the already-built object, and two build calls return the same
         * object.
         */
        private final XMRequestParams params = new XMRequestParams();

        public Builder setUrl(String url) {
            params.url = url;
            return this;
        }

        public Builder setParamMap(Map<String, String> paramMap) {
            // The map is stored by reference, so later changes to it show up in the request.
            params.paramMap = paramMap;
            return this;
        }

        /**
         * get() and post() toggle one flag, so whichever runs last wins.
         */
        public Builder get() {
            params.isGet = true;
            return this;
        }

        public Builder post() {
            params.isGet = false;
            return this;
        }

        public Builder ep() {
            // ep() and dr() only switch their flags on; the Builder has no way to turn them off
            // again.
            params.ep = true;
            return this;
        }

        public Builder dr() {
            params.dr = true;
            return this;
        }

        public XMRequestParams build() {
            return params;
        }
    }
}
