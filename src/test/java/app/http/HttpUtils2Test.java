/*
 * Exercises the HttpUtils2 request helpers against an in-process HttpServer that is started before
 * each test on a free loopback port and stopped after it. The handler answers every request with
 * one line built from what it received, so each assertion shows where a helper put the parameters
 * and the headers. The asynchronous GET is awaited through a latch, while the blocking helpers
 * return the reply text directly. A path ending in /fail makes the server answer 500 instead of
 * 200.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.http.callback.StringCallback;
import app.http.model.BodyType;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

/**
 * The AI SDK's HTTP shortcuts as PosApi2 uses them, against a local listener that echoes what
 * it received: "METHOD query|body|header".
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtils2Test {
    private HttpServer server;
    private String url;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, so parallel runs don't collide, and binding to
        // loopback keeps the listener local; a backlog of 0 leaves the queue length to the system
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[1024];
                // The loop stops when read returns -1 at the end of the body; each pass appends
                // only the n bytes actually read.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            // getRawQuery gives null when the URL has no query, and getFirst gives null when the
            // header is absent, so both show up as the text "null", e.g. "DELETE null|...|null".
            String echo = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + "|"
                    + body.toString("UTF-8") + "|" + exchange.getRequestHeaders().getFirst("token");
            byte[] out = echo.getBytes(StandardCharsets.UTF_8);
            // The content length is the byte count of the UTF-8 echo, and it is never 0 because
            // the echo always holds at least the method and two bars.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("/fail") ? 500 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The "/api" base means url + "/fail" ends in /fail and gets the 500 answer.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @After
    public void stop() {
        // A delay of 0 closes the listener at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void paramsGoWhereEachMethodCarriesThemAndFailuresReadEmpty() throws Exception {
        // LinkedHashMap keeps insertion order, so the encoded parameters read snCode before page
        // in every expected string.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("snCode", "S1");
        params.put("page", 2);
        Map<String, String> headers = Collections.singletonMap("token", "t1");

        // GET: the parameters follow the url, the headers go along.
        CountDownLatch done = new CountDownLatch(1);
        // The callback may run on another thread; the AtomicReference together with the latch
        // makes its result visible here.
        AtomicReference<String> got = new AtomicReference<>();
        HttpUtils2.getJson(url, params, headers, new StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                got.set("failure " + e);
                done.countDown();
            }

            @Override
            public void onSuccess(String result) {
                got.set(result);
                done.countDown();
            }
        });
        // await returns false after 10 seconds, so a missing callback fails the test instead of
        // hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Nothing sits between the second and third bars because the GET carries no body.
        assertEquals("GET snCode=S1&page=2||t1", got.get());

        // The blocking forms carry them in the body: as a form or as JSON.
        assertEquals("POST null|snCode=S1&page=2|t1", HttpUtils2.getWithParams(url, BodyType.FORM, params, headers));
        // The JSON body keeps page as the number 2, not the string "2", and no header map is
        // passed, so the token reads null.
        assertEquals("DELETE null|{\"snCode\":\"S1\",\"page\":2}|null", HttpUtils2.deleteSyncWithParams(url, BodyType.JSON, params));

        // A refused request reads as an empty answer.
        assertEquals("", HttpUtils2.postSync(url + "/fail", BodyType.JSON, params, headers));
    }
}
