/*
 * Stand-in for the app's settings-page servers, which cannot be had here. The float-text check (/copywriting)
 * refuses a text holding a word of settings_words.txt; the alms list (/bushi) serves settings_bushi_items.json; the
 * alms order (/bushi/order) is a billing stand-in: it makes an unpaid order of a listed item with the WeChat Pay
 * parameters (payContent) the app hands to WeChat, and nothing here ever marks an order paid; its result page
 * (/bushi/result, the wx_result_url) answers the order as kept here.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class SettingsEndpoints {

    static void register(BackendServer s) {
        Map<String, JSONObject> orders = new ConcurrentHashMap<>();
        s.route("/copywriting", r -> {
            boolean pass = !r.param("content").isEmpty();
            for (String line : Files.readAllLines(data("settings_words.txt").toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    pass &= !r.param("content").contains(line.trim());
                }
            }
            return new JSONObject().put("code", "0").put("message", "ok")
                    .put("data", new JSONObject().put("result", pass));
        });
        s.route("/bushi", r -> new JSONObject().put("code", "0").put("message", "ok").put("data", items()));
        s.route("/bushi/order", r -> {
            JSONArray items = items();
            JSONObject item = null;
            for (int i = 0; i < items.length(); i++) {
                if (items.getJSONObject(i).getString("id").equals(r.param("id"))) {
                    item = items.getJSONObject(i);
                }
            }
            if (item == null || !"WXPAY".equals(r.param("pay_type"))) {
                return new JSONObject().put("code", "1").put("message", "no such item or pay type");
            }
            String orderId = UUID.randomUUID().toString().replace("-", "");
            String resultUrl = s.url("/bushi/result?order_id=" + orderId);
            JSONObject pay = new JSONObject().put("partnerid", "1900000109").put("prepayid", "wx" + orderId)
                    .put("noncestr", UUID.randomUUID().toString().replace("-", ""))
                    .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                    .put("package", "Sign=WXPay").put("sign", Integer.toHexString((orderId + item).hashCode()))
                    .put("wx_result_url", Base64.getEncoder().encodeToString(resultUrl.getBytes(StandardCharsets.UTF_8)));
            JSONObject order = new JSONObject().put("order_id", orderId).put("id", item.getString("id"))
                    .put("status", "unpaid");
            orders.put(orderId, order);
            return new JSONObject().put("code", "0").put("message", "ok").put("data", new JSONObject(order.toString())
                    .put("payContent", pay.toString()));
        });
        s.route("/bushi/result", r -> orders.containsKey(r.param("order_id"))
                ? new JSONObject().put("code", "0").put("message", "ok").put("data", orders.get(r.param("order_id")))
                : new JSONObject().put("code", "1").put("message", "no such order"));
    }

    private static JSONArray items() throws Exception {
        return new JSONArray(new String(Files.readAllBytes(data("settings_bushi_items.json").toPath()),
                StandardCharsets.UTF_8));
    }

    private static File data(String name) {
        return new File(System.getProperty("basedir", "."), "stubs/server/" + name);
    }
}
