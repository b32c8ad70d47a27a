// Stands in for the HTTP helper bundled with the Alipay face-pay SDK: plain GET/POST over HttpURLConnection; the WeChat refund and SN upload services are not reached.
package com.alipay.api.http;

import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

public class HttpUtils {
    private static final int TIMEOUT = 15000;

    /**
     * Reads everything the URL serves; an empty array when it cannot be read.
     */
    public static byte[] getData(String url) {
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            try (InputStream in = connection.getInputStream()) {
                return readAll(in);
            }
        } catch (Exception e) {
            return new byte[0];
        }
    }

    public static String postData(String url, String data) throws IOException {
        HttpURLConnection connection = post(url, data);
        try (InputStream in = connection.getInputStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    public static Pair<Boolean, String> postDataBls(String url, String data) throws IOException {
        HttpURLConnection connection = post(url, data);
        try {
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
            if (in != null) {
                in.close();
            }
            return new Pair<>(code == HttpURLConnection.HTTP_OK, code == HttpURLConnection.HTTP_OK ? body : code + " " + body);
        } finally {
            connection.disconnect();
        }
    }

    public static String uploadData(String data) throws IOException {
        throw new IOException("upload service not available");
    }

    public static String wxPost(String cert, String mchId, String data) throws IOException {
        throw new IOException("WeChat pay service not available");
    }

    private static HttpURLConnection post(String url, String data) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
