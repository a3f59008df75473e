/*
 * Stand-in for the app's remote config (polling) server (UrlConfig.pollingUrl), its apk update server
 * (UrlConfig.typeUpVersionUrl) and the CDN the update apk comes from. Answers from polling.json beside this file:
 * the verify (review) switch is on for the app versions under review, the update names the latest version with a
 * download url on this server, and the apk is a small zip built for that version.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class PollingEndpoints {

    private static final File DATA = new File("stubs/server/polling.json");

    static void register(BackendServer s) {
        s.route("/polling/config", r -> {
            JSONObject data = load();
            JSONArray review = data.getJSONArray("review_versions");
            String verify = "0";
            for (int i = 0; i < review.length(); i++) {
                if (review.getString(i).equals(r.param("appverint"))) {
                    verify = "1";
                }
            }
            return answer(new JSONObject()
                    .put("verify_code", verify)
                    .put("scripture_onoff", data.getString("scripture_onoff"))
                    .put("protocol_validates_domain", data.getJSONArray("protocol_validates_domain")));
        });
        s.route("/polling/upversion", r -> {
            JSONObject latest = load().getJSONObject("latest");
            return answer(new JSONObject()
                    .put("version_code", latest.getInt("version_code"))
                    .put("version_name", latest.getString("version_name"))
                    .put("url", s.url("/polling/apk/" + latest.getString("apk"))));
        });
        s.route("/polling/apk/", r -> {
            JSONObject latest = load().getJSONObject("latest");
            if (!r.path.equals("/polling/apk/" + latest.getString("apk"))) {
                throw new FileNotFoundException(r.path);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("assets/version.txt"));
                zip.write(latest.getString("version_name").getBytes(StandardCharsets.UTF_8));
            }
            return out.toByteArray();
        });
    }

    private static String answer(JSONObject data) throws Exception {
        return new JSONObject().put("code", "0").put("data", data).toString();
    }

    private static JSONObject load() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8));
    }
}
