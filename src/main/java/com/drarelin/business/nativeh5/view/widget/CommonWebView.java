/*
 * WebView that exposes itself to page JavaScript under the name _dsbridge and routes each call to
 * a JsBridgeApi method found by reflection. One-argument methods return their value inside the
 * JSON reply. Two-argument methods receive a Callback that later runs a named JavaScript function
 * with the result on the main thread. The host's lifecycle calls pass straight through to the
 * WebView's own resume and pause.
 */
package com.drarelin.business.nativeh5.view.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.drarelin.business.nativeh5.dsbridge.JsCallback;
import com.drarelin.business.nativeh5.dsbridge.api.JsBridgeApi;
import com.drarelin.lib.common.util.ThreadUtils;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 通用WebView：H5通过 window._dsbridge.call(方法名, 参数) 调用 JsBridgeApi（DSBridge协议）
 */
public class CommonWebView extends WebView {

    public static final String BRIDGE_NAME = "_dsbridge";

    private final JsBridgeApi jsApi;

    public CommonWebView(Activity activity) {
        super(activity);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        jsApi = new JsBridgeApi(activity);
        // Registers this object, so its @JavascriptInterface method call is the entry point from
        // JavaScript.
        addJavascriptInterface(this, BRIDGE_NAME);
    }

    /**
     * args: {"data":{"params":{...}},"_dscbstub":"回调函数名"}；
     * xxxSync(JSONObject) 的返回值放在 data 里，xxxAsync(JSONObject, JsCallback) 稍后调用回调函数
     */
    @JavascriptInterface
    public String call(String methodName, String args) {
        JSONObject ret = new JSONObject();
        try {
            // A null or empty args string is treated as an empty object; malformed JSON throws and
            // is answered with code -1.
            JSONObject arg = new JSONObject(TextUtils.isEmpty(args) ? "{}" : args);
            JSONObject data = arg.optJSONObject("data");
            if (data == null) {
                data = new JSONObject();
            }
            // Matches public methods by name; the first annotated match in getMethods order is
            // invoked and the reply returns right after it.
            for (Method method : JsBridgeApi.class.getMethods()) {
                if (!method.getName().equals(methodName) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                // The code is set before the invocation; if the invocation throws, the catch block
                // overwrites it with -1.
                ret.put("code", 0);
                // Two parameters mean the (data, callback) form: the reply carries only code 0,
                // and the result arrives later through the function named by _dscbstub.
                if (method.getParameterTypes().length == 2) {
                    method.invoke(jsApi, data, new Callback(arg.optString("_dscbstub")));
                } else {
                    // The one-parameter form receives only data, and its return value becomes data
                    // in the reply.
                    ret.put("data", method.invoke(jsApi, data));
                }
                return ret.toString();
            }
            // Reached when no annotated method has that name; for example call("foo", ...) returns
            // {"code":-1,"data":"method not found: foo"}.
            ret.put("code", -1);
            ret.put("data", "method not found: " + methodName);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ret.put("code", -1);
                // Reflection wraps an exception thrown by the target method, so its cause, the
                // original exception, is reported when present.
                ret.put("data", String.valueOf(e.getCause() != null ? e.getCause() : e));
            } catch (Exception ignored) {
            }
        }
        return ret.toString();
    }

    public void onHostResume() {
        onResume();
    }

    public void onHostPause() {
        onPause();
    }

    /**
     * 返回键交给H5处理（url带 onbackForH5=1）
     */
    public void notifyH5Back() {
        // Calls the page's global onbackForH5 function and ignores what it returns.
        evaluateJavascript("onbackForH5()", null);
    }

    /**
     * Bound to one JavaScript function name taken from _dscbstub; results and errors both go out
     * through answer.
     */
    private class Callback implements JsCallback {
        private final String name;

        Callback(String name) {
            this.name = name;
        }

        @Override
        public void onResult(Object data) {
            answer(data);
        }

        @Override
        public void onError(String msg) {
            // An error is delivered as an ordinary result whose payload is {"error": msg}.
            JSONObject error = new JSONObject();
            try {
                error.put("error", msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            answer(error);
        }

        private void answer(Object data) {
            // Without a callback name there is nothing to call, so the result is dropped.
            if (TextUtils.isEmpty(name)) {
                return;
            }
            JSONObject json = new JSONObject();
            try {
                // A null result becomes JSON null, so the page receives null rather than a missing
                // key.
                json.put("data", data == null ? JSONObject.NULL : data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The value is wrapped in an object literal and read back through .data, so any JSON
            // value passes as one argument; the global function is then deleted so it runs once,
            // and script errors are caught. For name cb and data 5 the script is
            // try{cb({"data":5}.data);delete window.cb;}catch(e){}.
            final String script = "try{" + name + "(" + json + ".data);delete window." + name + ";}catch(e){}";
            // evaluateJavascript must run on the UI thread, while bridge calls and async results
            // can arrive on other threads.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }
}
