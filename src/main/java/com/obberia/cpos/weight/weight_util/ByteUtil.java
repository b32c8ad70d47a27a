/*
 * Converts between byte arrays and uppercase hexadecimal strings, two characters per byte.
 */
package com.obberia.cpos.weight.weight_util;

import java.util.Locale;

/**
 * 字节数组与十六进制字符串互转
 */
public class ByteUtil {

    /**
     * "3C5A" -> {0x3C, 0x5A}；空白被忽略，奇数位时末位按高半字节补0
     */
    public static byte[] hexStr2bytes(String hex) {
        String clean = hex.replaceAll("\\s", "");
        if (clean.length() % 2 != 0) {
            // Odd-length example: "ABC" becomes "ABC0", giving {0xAB, 0xC0}; a non-hex character
            // makes parseInt throw NumberFormatException.
            clean = clean + "0";
        }
        byte[] bytes = new byte[clean.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(clean.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * {0x3C, 0x5A} -> "3C5A"
     */
    public static String bytes2HexStr(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xFF stops negative bytes from formatting sign-extended, so (byte) -1
            // prints "FF".
            builder.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return builder.toString();
    }
}
