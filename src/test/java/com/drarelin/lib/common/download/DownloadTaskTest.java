/*
 * Calls DownloadTask's doInBackground directly against a JDK HttpServer on a free local port. It
 * checks that the download reports success, that the query string and its percent escapes reach
 * the server unchanged, and that an answer without Content-Length also completes. The server
 * records each request's raw query in queries and answers with the three bytes "apk".
 */
package com.drarelin.lib.common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    private HttpServer http;
    private final List<String> queries = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which download() reads back from the server
        // address.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = "apk".getBytes();
            // paths under /chunked answer without a length
            exchange.sendResponseHeaders(200, exchange.getRequestURI().getPath().startsWith("/chunked/") ? 0 : body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        http.start();
    }

    @After
    public void tearDown() {
        http.stop(0);
    }

    private boolean download(String path) {
        File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "h5app.apk");
        // doInBackground runs on the test thread, so the download has finished when the boolean
        // comes back.
        return new DownloadTask("http://127.0.0.1:" + http.getAddress().getPort() + path, dest, null).doInBackground();
    }

    @Test
    public void theQueryAndItsEscapesReachTheServer() {
        assertTrue(download("/h5app.apk?v=2&name=%E6%9C%A8%E9%B1%BC"));
        // getRawQuery keeps the escapes, so a query decoded or re-encoded on the way would not
        // match.
        assertEquals("v=2&name=%E6%9C%A8%E9%B1%BC", queries.get(0));
    }

    @Test
    public void anAnswerWithoutLengthCompletes() {
        assertTrue(download("/chunked/h5app.apk"));
    }
}
