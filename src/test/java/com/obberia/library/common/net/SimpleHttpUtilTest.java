/*
 * Runs a local HttpServer with two contexts and checks that SimpleHttpUtil.postFile follows a
 * redirect with its multipart file part intact. /old answers 302 with a Location header pointing
 * at /new, and /new records the request body for the test to inspect. The body helper reads a
 * whole request as UTF-8 and closes its stream.
 */
package com.obberia.library.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleHttpUtilTest {

    private static String body(HttpExchange ex) throws java.io.IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A file upload that the server moves to another address arrives there with the file's data. */
    @Test
    public void redirectedUploadSendsTheFileAgain() throws Exception {
        // Port 0 lets the system pick a free port, and the base URL is built from the port that
        // was actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // A one-element array lets the handler lambda pass the body back to the test.
        String[] received = new String[1];
        server.createContext("/old", ex -> {
            // The upload is read and thrown away before the redirect is answered.
            body(ex);
            ex.getResponseHeaders().add("Location", base + "/new");
            // A length of -1 sends the response with no body.
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        server.createContext("/new", ex -> {
            received[0] = body(ex);
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        try {
            SimpleHttpUtil http = new SimpleHttpUtil();
            SimpleHttpUtil.FileInfo file = SimpleHttpUtil.FileInfo.createFromInputStream(
                    new ByteArrayInputStream("log line 1".getBytes(StandardCharsets.UTF_8)), "pos.log", "text/plain", "file");
            // The reply reported is the one from /new, so a status of 200 means the redirect was
            // followed.
            Pair<Integer, InputStream> response = http.postFile(base + "/old", Collections.singletonList(file), null, null, null);
            assertEquals(200, (int) response.first);
            // The part must carry its file name, its content type and its data, separated by CRLF;
            // the received body is used as the failure message.
            assertTrue(received[0], received[0].contains("filename=\"pos.log\"\r\nContent-Type: text/plain\r\n\r\nlog line 1\r\n"));
        } finally {
            // Stops with no delay, even when an assertion has failed.
            server.stop(0);
        }
    }
}
