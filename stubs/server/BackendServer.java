/*
 * Stand-in for the app's backend servers (the common/statistics SDK's log servers and the app's own API), which
 * cannot be had here. A small working server on the JDK's HttpServer, listening on 127.0.0.1: each area adds its
 * endpoints in a file of its own beside this one (registered in the constructor). It decodes what the app sends
 * (gzip bodies, form or JSON fields, the "data" field encrypted with the com.beinasong.a scheme), keeps every request
 * in a store (one file per endpoint under the store folder, a JSON line a request) and answers from the request.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class BackendServer {

    public interface Handler {
        /** The answer's body (JSON text, or whatever the endpoint serves). */
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public String method;
        public String path;
        /** Query, form and JSON fields, the encrypted "data" field decrypted and merged in. */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** The body, gunzipped. */
        public byte[] body = new byte[0];

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    private final HttpServer http;
    private final File store;
    private final Map<String, Handler> routes = new LinkedHashMap<>();

    public BackendServer(File store) throws IOException {
        this.store = store;
        store.mkdirs();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        // each area's endpoints (one file a area beside this one):
        XmCommonEndpoints.register(this);
        XmLogEndpoints.register(this);
        ApiEndpoints.register(this);
        SettingsEndpoints.register(this);
        PollingEndpoints.register(this);
    }

    /** Starts on a free port of 127.0.0.1 and returns it. */
    public int start() {
        http.start();
        return port();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The absolute URL of a path on this server, e.g. url("/api/login"). */
    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    /** Answers requests whose path starts with the prefix (the longest prefix wins). */
    public void route(String pathPrefix, Handler handler) {
        routes.put(pathPrefix, handler);
    }

    /** What the endpoint (its path, "/" turned into "_") received so far, a JSON object a request. */
    public List<JSONObject> stored(String path) {
        List<JSONObject> out = new ArrayList<>();
        File file = storeFile(path);
        try {
            if (file.exists()) {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    out.add(new JSONObject(line));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private File storeFile(String path) {
        return new File(store, path.replaceAll("^/+", "").replaceAll("[^A-Za-z0-9._-]", "_") + ".log");
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] answer;
        try {
            Request request = read(exchange);
            keep(request);
            Handler handler = null;
            String best = "";
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                if (request.path.startsWith(e.getKey()) && e.getKey().length() >= best.length()) {
                    best = e.getKey();
                    handler = e.getValue();
                }
            }
            if (handler == null) {
                status = 404;
                answer = "{\"code\":\"404\",\"status\":\"404\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                Object out = handler.handle(request);
                answer = out instanceof byte[] ? (byte[]) out : String.valueOf(out).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(answer);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body)));
        }
        request.body = body;
        String text = request.text().trim();
        if (text.startsWith("{")) {
            putJson(text, request.params);
        } else if (text.contains("=")) {
            parseForm(text, request.params);
        }
        String data = request.params.get("data");
        if (data != null) {
            String plain = com.beinasong.a.b(data);
            if (plain != null && plain.trim().startsWith("{")) {
                request.params.remove("data");
                putJson(plain, request.params);
            }
        }
        return request;
    }

    private void keep(Request request) throws IOException {
        JSONObject line = new JSONObject();
        try {
            line.put("method", request.method);
            line.put("path", request.path);
            line.put("params", new JSONObject(request.params));
            line.put("body", request.text());
        } catch (Exception e) {
            throw new IOException(e);
        }
        synchronized (this) {
            try (FileWriter w = new FileWriter(storeFile(request.path), StandardCharsets.UTF_8, true)) {
                w.write(line.toString().replace("\n", "\\n") + "\n");
            }
        }
    }

    private static void putJson(String text, Map<String, String> out) {
        try {
            JSONObject json = new JSONObject(text);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                out.put(key, json.optString(key));
            }
        } catch (Exception ignored) {
            // not a JSON object: the body stays as it came
        }
    }

    private static void parseForm(String text, Map<String, String> out) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
