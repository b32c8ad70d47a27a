/*
 * Base64 helpers: decoding uses the default flags, and encoding returns a single line with no line
 * breaks.
 */
package com.obberia.security;

import android.util.Base64;

public class Base64Utils {

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
