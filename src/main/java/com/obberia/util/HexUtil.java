/*
 * Formats a byte as two uppercase hex digits; the masks stop sign extension, so -1 gives "FF".
 */
package com.obberia.util;

public class HexUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String byte2HexString(byte b) {
        return new String(new char[]{HEX[(b >> 4) & 0x0f], HEX[b & 0x0f]});
    }
}
