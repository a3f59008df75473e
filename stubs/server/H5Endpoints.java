/*
 * Stand-in for the servers behind the app's H5 pages (the backend core is BackendServer): the native requests the
 * JS bridge makes for a page (nativeRequestAsync), the error log NetworkErrorReporter posts to (kept in the store),
 * and an app the page asks to download (downloadAppAsync), served with an explicit Content-Length.
 */
package server;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

final class H5Endpoints {

    private H5Endpoints() {
    }

    static void register(BackendServer s) {
        // a native request: answered with what it carried
        s.route("/h5/api/", r -> {
            JSONObject answer = new JSONObject();
            answer.put("code", "0");
            answer.put("method", r.method);
            answer.put("path", r.path);
            answer.put("data", new JSONObject(r.params));
            return answer;
        });
        // the error log: kept by the store; the answer says what arrived
        s.route("/h5/errorlog", r -> new JSONObject().put("code", "0").put("errormsg", r.param("errormsg")));
        // an APK (a minimal one of package com.example.h5app), sent whole with its length
        s.route("/h5/apk/", r -> Files.readAllBytes(new File("stubs/server/h5app.apk").toPath()));
    }
}
