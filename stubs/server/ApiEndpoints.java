/*
 * Stand-in for the app's own account API (the login server under UrlConfig.loginUrl), which cannot be had here.
 * Guest login (/login/visitor) issues a new account with user type "0"; a device (smdeviceid) that already got one
 * is answered "10" (judged: no guest account for it). Login with a WeChat account (/login/other) keeps one account a
 * unionid, with what the app sent (user type "2"); a unionid of a logged-off account (one holding "logoff") is
 * answered "96" (re-register?) until the request carries re_register_confirm=1.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class ApiEndpoints {

    static void register(BackendServer s) {
        final Set<String> guestDevices = ConcurrentHashMap.newKeySet();
        final Map<String, String> wechatAccids = new ConcurrentHashMap<>();
        final AtomicInteger nextAccid = new AtomicInteger(100001);
        s.route("/login/visitor", r -> {
            if (!guestDevices.add(r.param("smdeviceid"))) {
                return new JSONObject().put("code", "10").put("message", "该设备不能再申请游客账号");
            }
            String accid = String.valueOf(nextAccid.getAndIncrement());
            return account(accid, "0", "游客" + accid, "", "0", true);
        });
        s.route("/login/other", r -> {
            String unionid = r.param("unionid");
            if (unionid.contains("logoff") && !"1".equals(r.param("re_register_confirm"))) {
                return new JSONObject().put("code", "96").put("message", "该微信账号已注销，是否重新注册？");
            }
            String accid = wechatAccids.get(unionid);
            boolean first = accid == null;
            if (first) {
                accid = String.valueOf(nextAccid.getAndIncrement());
                wechatAccids.put(unionid, accid);
            }
            return account(accid, r.param("usertype"), r.param("nickname"), r.param("figureurl"), r.param("sex"), first);
        });
    }

    private static JSONObject account(String accid, String usertype, String nickname, String figureurl, String sex,
                                      boolean first) throws Exception {
        JSONObject info = new JSONObject().put("usertype", usertype).put("sex", sex).put("nickname", nickname)
                .put("figureurl", figureurl).put("accountname", "u" + accid)
                .put("createtime", String.valueOf(System.currentTimeMillis() / 1000));
        JSONObject userinfo = new JSONObject().put("accid", accid).put("mid", "m" + accid).put("mobile", "")
                .put("info", new JSONArray().put(info));
        JSONObject data = new JSONObject().put("userinfo", userinfo).put("login_token", UUID.randomUUID().toString())
                .put("tsid", UUID.randomUUID().toString()).put("invite_code", "i" + accid).put("have_invited", "0")
                .put("vip_status", "0").put("first_login", first ? "1" : "0");
        return new JSONObject().put("code", "0").put("message", "ok").put("data", data);
    }
}
