package com.obberia.testing;

import android.app.Application;

import com.obberia.api.PosUrl;
import com.obberia.api.PosWebUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Test support: a listener on 127.0.0.1 for back-office calls the server stand-in does not serve
 * (members, tables, takeout). Each request is answered by the JSON given for its actionName / acn
 * parameter or for the end of its path; unknown calls get {"isSuccess":false}. The app is pointed at
 * it through the "location" setting.
 */
public final class LocalApi implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<String> requests = new ArrayList<>();
    public final String url;

    private LocalApi(HttpServer server) {
        this.server = server;
        this.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/posapi";
    }

    public static LocalApi start(Application app) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        LocalApi api = new LocalApi(server);
        server.createContext("/", api::handle);
        server.start();
        SharedPreferencesUtil.putString(app, "location", api.url);
        PosUrl.init(true, false, false, false);
        PosWebUtils.clearToken();
        return api;
    }

    /** Answers calls whose actionName or acn is key, or whose path ends with key. */
    public LocalApi answer(String key, String json) {
        answers.put(key, json);
        return this;
    }

    /** Requests so far, each as "METHOD path?query body" with the values decoded. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public String request(String key) {
        for (String r : requests()) {
            if (r.contains("actionName=" + key + "&") || r.contains("acn=" + key) || r.contains(key + "?") || r.contains(key + " ")) {
                return r;
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String all = decode(decode((query == null ? "" : query) + "&" + body));
        String path = ex.getRequestURI().getPath();
        synchronized (requests) {
            requests.add(ex.getRequestMethod() + " " + path + "?" + all + " ");
        }
        String out = null;
        for (Map.Entry<String, String> e : answers.entrySet()) {
            if ((all + "&").contains("actionName=" + e.getKey() + "&") || (all + "&").contains("acn=" + e.getKey() + "&") || path.endsWith(e.getKey())) {
                out = e.getValue();
            }
        }
        byte[] bytes = (out == null ? "{\"isSuccess\":false}" : out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
