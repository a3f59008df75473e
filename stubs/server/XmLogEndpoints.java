/*
 * Stand-in endpoints of the statistics SDK's log servers (com.xm.xmlog): install, share-install, open, user
 * actions, app and page online time, permission and custom events. Each answer is encrypted (the SDK decrypts it)
 * and says status "0" when the log carries the fields that log must have, else status "1" naming the one missing.
 */
package server;

import org.json.JSONObject;

final class XmLogEndpoints {

    /** Path, then the fields the log must carry (the batch logs: "param" and a non-empty "content" array). */
    private static final String[][] LOGS = {
            {"/apppubliclogs/install", "isupdate", "isreturn", "apptypeid"},
            {"/apppubliclogs/shareinstall", "installbatchid", "shareinstallqid", "apptypeid"},
            {"/apppubliclogs/open", "openway", "isreturn", "apptypeid"},
            {"/apppubliclogs_act/activity2", "param", "content"},
            {"/appbatchlogs/batchontime", "param", "content"},
            {"/apppubliclogs/ontime", "params", "apptypeid"},
            {"/apppubliclogs/reportpower", "apptypeid"},
            {"/apppubliclogs/sdkevent", "param", "content"},
    };

    static void register(BackendServer s) {
        for (String[] log : LOGS) {
            s.route(log[0], r -> com.beinasong.a.c(answer(r, log).toString()));
        }
    }

    private static JSONObject answer(BackendServer.Request r, String[] log) throws Exception {
        for (int i = 1; i < log.length; i++) {
            String value = r.param(log[i]);
            if (value.isEmpty() || "[]".equals(value)) {
                return new JSONObject().put("status", "1").put("msg", "no " + log[i]);
            }
        }
        return new JSONObject().put("status", "0");
    }
}
