/*
 * Runs the POS API client against an in-process HTTP server on a free loopback port. The
 * "location" setting points at that server, so the register and status calls travel the real HTTP
 * path. Each handler records the method, URI, Authorization header and body into requests, then
 * sends back fixed JSON. The test checks both the returned JSON and the order of the requests:
 * register with no auth, then a client-credentials token request, then the status GET carrying the
 * bearer token.
 */
package com.obberia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * PosApi calls go through PosWebUtils over HTTP to the address of the "location" setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PosApiHttpTest {

    private HttpServer server;
    /**
     * Handler threads fill this list and the test thread reads it, so appends are synchronized on
     * the list itself. Entries stay in arrival order, which the indexes 0, 1 and 2 in the test
     * rely on.
     */
    private final List<String> requests = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ApplicationUtil.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the OS pick a free port, which is read back below through getAddress. A
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/posapi/register", ex -> reply(ex,
                "{\"client_id\":\"c1\",\"client_secret\":\"s1\",\"business\":\"1\",\"timestamp\":\"2026-01-01 00:00:00\"}"));
        server.createContext("/posapi/oauth/token", ex -> reply(ex, "{\"access_token\":\"t1\",\"token_type\":\"bearer\"}"));
        server.createContext("/posapi/api/message", ex -> reply(ex, "{\"Result\":\"SUCCESS\"}"));
        server.start();
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "location",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/posapi");
        PosUrl.init(false, false, false, false);
        // Without a cached token, status() has to fetch one first, so the test expects the token
        // request as requests.get(1).
        PosWebUtils.clearToken();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Reads the whole request body before replying and records one summary line. It then sends a
     * 200 with the given body; try-with-resources closes the response stream, which ends the
     * exchange.
     */
    private void reply(HttpExchange ex, String body) throws java.io.IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream req = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            req.write(buf, 0, n);
        }
        synchronized (requests) {
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " auth=" + ex.getRequestHeaders().getFirst("Authorization")
                    + " body=" + req.toString("UTF-8"));
        }
        // The length is the UTF-8 byte count, not the char count, because sendResponseHeaders
        // declares a fixed byte length.
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    @Test
    public void registerThenStatusWithToken() throws Exception {
        String registered = PosApi.register("001", "pw", "T1", "B1", "dev");
        assertEquals("c1", new JSONObject(registered).getString("client_id"));
        assertTrue(requests.get(0), requests.get(0).startsWith("POST /posapi/register auth=null body="));
        assertTrue(requests.get(0), requests.get(0).contains("pos_code=001"));

        // The test writes the credentials into preferences by hand so that status() can ask for a
        // token with them.
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "client_id", "c1");
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "client_secret", "s1");
        String status = PosApi.status();

        assertEquals("SUCCESS", new JSONObject(status).getString("Result"));
        assertTrue(requests.get(1), requests.get(1).startsWith("POST /posapi/oauth/token"));
        assertTrue(requests.get(1), requests.get(1).contains("grant_type=client_credentials"));
        // Nothing follows "body=" because the GET sends no body, and "Bearer t1" is the token that
        // /oauth/token returned.
        assertEquals("GET /posapi/api/message?acn=status auth=Bearer t1 body=", requests.get(2));
        assertEquals("t1", PosWebUtils.getToken());
    }
}
