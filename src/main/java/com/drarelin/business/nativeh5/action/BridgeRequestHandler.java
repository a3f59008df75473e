/*
 * Runs an HTTP request described by a JSON message from the web page and reports the parsed JSON
 * response, or an error text, back through the JsCallback. sendRequest reads the nested "params"
 * object, rejects URLs whose host fails isHostAllowed, turns the request parameter string into a
 * map through ParamParser.parseParams (which substitutes placeholder tokens), then builds an
 * HttpRequest and hands it to HttpClient. Each rejection returns early after at most one onError
 * call, and a null callback simply drops the outcome.
 */
package com.drarelin.business.nativeh5.action;

import android.text.TextUtils;

import com.drarelin.business.common.prefs.global.GlobalPrefs;
import com.drarelin.business.http.HttpCallback;
import com.drarelin.business.http.HttpClient;
import com.drarelin.business.http.HttpRequest;
import com.drarelin.business.nativeh5.dsbridge.JsCallback;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BridgeRequestHandler {

    public static void sendRequest(JSONObject msg, JsCallback callback) {
        if (msg != null) {
            // The message's "params" member must itself be a JSON object; if it is absent or is a
            // string, the request stops here.
            JSONObject params = msg.optJSONObject("params");
            if (params == null) {
                if (callback != null) {
                    callback.onError("params参数非JSON对象");
                }
                return;
            }

            String url = params.optString("url");
            // This inner "params" is read as a string that holds JSON, not as an object;
            // parseParams parses it later.
            String paramsStr = params.optString("params");
            boolean needEncryptRequest = params.optBoolean("needEncryptRequest", false);
            boolean needDecryptResult = params.optBoolean("needDecryptResult", false);
            // When a key is absent, the request defaults to POST and encryptType defaults to 2.
            boolean isPost = params.optBoolean("postRequest", true);
            int encryptType = params.optInt("encryptType", 2);

            // The host check runs before parameter parsing, so placeholders are never resolved for
            // a rejected URL.
            if (!isHostAllowed(url)) {
                if (callback != null) {
                    callback.onError("接口host不在白名单内url: " + url);
                }
                return;
            }

            // A null map means the string was not a valid JSON object.
            Map<String, String> paramsMap = ParamParser.parseParams(paramsStr);
            if (paramsMap == null) {
                if (callback != null) {
                    callback.onError("params参数解析异常");
                }
                return;
            }

            // encryptType 1 maps to "e_j" and 2 maps to "e_p"; any other value leaves the empty
            // string, the same as a false flag. Example: needEncryptRequest true,
            // needDecryptResult false and encryptType 2 give encryptType "e_p" and decryptType "".
            String encodeEncrypt = "";
            if (needEncryptRequest) {
                if (encryptType == 1) {
                    encodeEncrypt = "e_j";
                } else if (encryptType == 2) {
                    encodeEncrypt = "e_p";
                }
            }
            String decodeEncrypt = "";
            if (needDecryptResult) {
                if (encryptType == 1) {
                    decodeEncrypt = "e_j";
                } else if (encryptType == 2) {
                    decodeEncrypt = "e_p";
                }
            }

            String method = isPost ? "POST" : "GET";

            HttpRequest httpRequest = new HttpRequest.HttpRequestBuilder()
                    .url(url)
                    .params(paramsMap)
                    .method(method)
                    .encryptType(encodeEncrypt)
                    .decryptType(decodeEncrypt).build();

            // onSuccess expects a JSON object body; a JSON array or plain text makes the
            // JSONObject constructor throw, and the raw response is then sent through onError.
            HttpClient.execute(httpRequest, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    if (callback != null) {
                        try {
                            callback.onResult(new JSONObject(response));
                        } catch (Exception e) {
                            callback.onError("接口返回参数解析异常___返回参数 = " + response);
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    if (callback != null) {
                        callback.onError("接口请求失败___异常信息 = " + error);
                    }
                }
            });
        } else {
            // A null message gets its own error text.
            if (callback != null) {
                callback.onError("传参为空");
            }
        }
    }

    // the domain itself or a subdomain of it; an empty entry allows nothing
    private static boolean isDomainOf(String host, String domain) {
        // The leading dot is required for a subdomain match. Example: "api.service-one.example"
        // matches "service-one.example" through endsWith(".service-one.example"), while
        // "xservice-one.example" matches neither test.
        return !TextUtils.isEmpty(domain) && (host.equals(domain) || host.endsWith("." + domain));
    }

    /**
     * Checks the two built-in domains first and then an extra JSON array of domains read from
     * GlobalPrefs. It returns false for a malformed or null URL, an empty host, or an unreadable
     * stored array.
     */
    public static boolean isHostAllowed(String url) {
        try {
            List<String> domains = new ArrayList<>();
            domains.add("service-one.example");
            domains.add("service-two.example");

            // A malformed or null url throws MalformedURLException here; the outer catch handles
            // it and the method returns false.
            URL curl = new URL(url);
            String host = curl.getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            for (String domain : domains) {
                if (isDomainOf(host, domain)) {
                    return true;
                }
            }
            // The stored value must be a JSON array of strings, such as ["a.example","b.example"];
            // empty entries never match because isDomainOf rejects them.
            String polling = GlobalPrefs.getString("polling_protocol_validates_domain", "");
            if (!TextUtils.isEmpty(polling)) {
                try {
                    JSONArray array = new JSONArray(polling);
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        String domain = array.optString(i);
                        if (isDomainOf(host, domain)) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    // A stored value that is not a JSON array is only logged, and the result stays
                    // false.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
