// Stand-in for a missing part of the com.dorvilin scale SDK: gzip-then-Base64 packing of text.
package com.dorvilin.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Base64Utils {

    /**
     * UTF-8 text, gzipped, as Base64 without line breaks; null or empty input comes back as is.
     */
    public static String gzipString(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(str.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /**
     * Reverses gzipString; line breaks in the Base64 text are skipped. Input that is not a gzip
     * payload gives null.
     */
    public static String ungzipString(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(str)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = gzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
