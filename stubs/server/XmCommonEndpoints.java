/*
 * Stand-in endpoints of the common SDK's servers (com.xm.xmcommon): the url.json link config (every link on this
 * server, so the statistics SDK's log URLs point here too), attribution (srcqid/srcplat), the geo lookup and the
 * OAID certificate. Answers are computed from the request; geo and certificate answers are encrypted (the SDK
 * decrypts them, "dr").
 */
package server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class XmCommonEndpoints {

    /** url.json key -> path on this server (the paths of the SDK's default URLs). */
    private static final String[][] LINKS = {
            {"log-source", "/querydata/query/getUserData"},
            {"log-install", "/apppubliclogs/install"},
            {"log-shareinstall", "/apppubliclogs/shareinstall"},
            {"log-open", "/apppubliclogs/open"},
            {"log-appactgroup", "/apppubliclogs_act/activity2"},
            {"log-apponline", "/appbatchlogs/batchontime"},
            {"log-pageonline", "/apppubliclogs/ontime"},
            {"log-permission", "/apppubliclogs/reportpower"},
            {"log-geoapi", "/geo-api/city-info/location/v2"},
            {"log-oaidcert", "/cloud_activity/oaidsdk/obtain"},
            {"log-sdkevent", "/apppubliclogs/sdkevent"},
    };

    /** lat, lng, province, city, district of the provincial capitals (country 中国). */
    private static final String[] CITIES = {
            "39.9042,116.4074,北京市,北京市,东城区", "31.2304,121.4737,上海市,上海市,黄浦区",
            "39.0842,117.2010,天津市,天津市,和平区", "29.5630,106.5516,重庆市,重庆市,渝中区",
            "23.1291,113.2644,广东省,广州市,越秀区", "22.5431,114.0579,广东省,深圳市,福田区",
            "30.2741,120.1551,浙江省,杭州市,上城区", "32.0603,118.7969,江苏省,南京市,玄武区",
            "30.5928,114.3055,湖北省,武汉市,江岸区", "30.5728,104.0668,四川省,成都市,锦江区",
            "34.3416,108.9398,陕西省,西安市,新城区", "28.2282,112.9388,湖南省,长沙市,芙蓉区",
            "34.7466,113.6254,河南省,郑州市,金水区", "36.6512,117.1201,山东省,济南市,历下区",
            "41.8057,123.4315,辽宁省,沈阳市,和平区", "45.8038,126.5350,黑龙江省,哈尔滨市,道里区",
            "43.8171,125.3235,吉林省,长春市,朝阳区", "38.0428,114.5149,河北省,石家庄市,长安区",
            "37.8706,112.5489,山西省,太原市,小店区", "40.8424,111.7490,内蒙古自治区,呼和浩特市,新城区",
            "31.8206,117.2272,安徽省,合肥市,蜀山区", "26.0745,119.2965,福建省,福州市,鼓楼区",
            "28.6820,115.8579,江西省,南昌市,东湖区", "22.8170,108.3665,广西壮族自治区,南宁市,青秀区",
            "20.0440,110.1999,海南省,海口市,龙华区", "26.6470,106.6302,贵州省,贵阳市,云岩区",
            "25.0389,102.7183,云南省,昆明市,五华区", "29.6520,91.1721,西藏自治区,拉萨市,城关区",
            "36.0611,103.8343,甘肃省,兰州市,城关区", "36.6171,101.7782,青海省,西宁市,城中区",
            "38.4872,106.2309,宁夏回族自治区,银川市,兴庆区", "43.8256,87.6168,新疆维吾尔自治区,乌鲁木齐市,天山区",
            "22.3193,114.1694,香港特别行政区,香港,油尖旺区", "22.1987,113.5439,澳门特别行政区,澳门,花地玛堂区",
            "25.0330,121.5654,台湾省,台北市,中正区",
    };

    static void register(BackendServer s) {
        s.route("/report", r -> linkConfig(s, r));
        s.route("/querydata/query/getUserData", XmCommonEndpoints::attribution);
        s.route("/geo-api/city-info/location", XmCommonEndpoints::geo);
        s.route("/cloud_activity/oaidsdk/obtain", XmCommonEndpoints::oaidCert);
    }

    /** GET /report[-test]/{apptypeid}{appsubid}/url.json: every link on this server, external sources on. */
    private static Object linkConfig(BackendServer s, BackendServer.Request r) throws Exception {
        if (!r.path.matches("/report(-test)?/[^/]+/url\\.json")) {
            return new JSONObject().put("code", "404");
        }
        JSONObject json = new JSONObject().put("ext-source-onoff", "1");
        for (String[] link : LINKS) {
            json.put(link[0], s.url(link[1]));
        }
        return json;
    }

    /** srcqid/srcplat: the app-market referrer's when the request carries one, else the app's own qid. */
    private static Object attribution(BackendServer.Request r) throws Exception {
        JSONObject referrer = new JSONObject(r.param("refqid").isEmpty() ? "{}" : r.param("refqid"));
        String srcQid = referrer.optString("referrer", r.param("appqid"));
        if (srcQid.isEmpty()) {
            return new JSONObject().put("code", "1").put("msg", "no qid");
        }
        JSONObject data = new JSONObject().put("srcqid", srcQid).put("srcplat", referrer.optString("plat", "natural"));
        return new JSONObject().put("code", "0").put("data", data);
    }

    /** Nearest provincial capital (within 3 degrees) to the lat/lng given. */
    private static Object geo(BackendServer.Request r) throws Exception {
        String best = null;
        double bestDistance = 9;
        try {
            double lat = Double.parseDouble(r.param("lat"));
            double lng = Double.parseDouble(r.param("lng"));
            for (String city : CITIES) {
                String[] f = city.split(",");
                double d = Math.pow(lat - Double.parseDouble(f[0]), 2) + Math.pow(lng - Double.parseDouble(f[1]), 2);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = city;
                }
            }
        } catch (NumberFormatException e) {
            return com.beinasong.a.c(new JSONObject().put("code", 400).put("msg", "no lat/lng").toString());
        }
        if (best == null) {
            return com.beinasong.a.c(new JSONObject().put("code", 404).put("msg", "no city near").toString());
        }
        String[] f = best.split(",");
        JSONObject data = new JSONObject().put("pg", "中国").put("pp", f[2]).put("pc", f[3]).put("pd", f[4]);
        return com.beinasong.a.c(new JSONObject().put("code", 200).put("data", data).toString());
    }

    /** A certificate for the package asked for (the MSA stand-in accepts it for that package only). */
    private static Object oaidCert(BackendServer.Request r) throws Exception {
        String pkg = r.param("packageName");
        if (pkg.isEmpty()) {
            return com.beinasong.a.c(new JSONObject().put("code", "400").put("msg", "no packageName").toString());
        }
        String body = Base64.getEncoder().encodeToString(new JSONObject().put("pkg", pkg)
                .put("issued", System.currentTimeMillis()).toString().getBytes(StandardCharsets.UTF_8));
        String pem = "-----BEGIN CERTIFICATE-----\n" + body + "\n-----END CERTIFICATE-----\n";
        JSONObject data = new JSONObject().put("certificate", pem);
        return com.beinasong.a.c(new JSONObject().put("code", "200").put("data", data).toString());
    }
}
