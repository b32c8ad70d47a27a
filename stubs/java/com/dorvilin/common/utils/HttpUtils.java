// Stand-in for a missing part of the com.dorvilin scale SDK: a plain HTTP GET of a page.
package com.dorvilin.common.utils;

import com.dorvilin.common.exception.TechnologyException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {

    public static String get(String url) throws TechnologyException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new TechnologyException(e, "HTTP请求失败[" + url + "]");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
