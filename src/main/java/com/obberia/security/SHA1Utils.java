/*
 * Builds request signatures and query URLs from parameter maps. SHA1 starts with the sign key,
 * appends each key and value in ascending key order with no separators, and hashes the UTF-8
 * bytes. combineParamsAsUrl appends key=value pairs in the map's own iteration order and
 * URL-encodes only the values.
 */
package com.obberia.security;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 开放平台签名：签名密钥加按键名排序的 "键值" 串，取 SHA1 小写十六进制
 */
public class SHA1Utils {

    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    public static String SHA1(Map params) throws DigestException, UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder(SIGN_KEY);
        // TreeMap sorts keys by natural order, so keys must be mutually comparable and non-null;
        // e.g. {b=2, a=1, sign=x} appends "a1b2".
        for (Object entry : new TreeMap<Object, Object>(params).entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            if ("sign".equals(e.getKey()) || e.getValue() == null) {
                continue;
            }
            sb.append(e.getKey()).append(e.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Wrapped so callers handle a single checked digest exception type.
            throw new DigestException(e);
        }
    }

    /**
     * domain 后接 URL 编码的参数，如 "https://host/path?" 得 "https://host/path?a=1&b=2"
     */
    public static String combineParamsAsUrl(String domain, Map params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder(domain);
        boolean first = true;
        for (Object entry : params.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            if (!first) {
                sb.append('&');
            }
            first = false;
            // A null value becomes the text "null"; keys are appended without encoding.
            sb.append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }
}
