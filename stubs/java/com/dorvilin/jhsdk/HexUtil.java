// Stand-in for a missing part of the com.dorvilin scale SDK: hex text to bytes and back.
package com.dorvilin.jhsdk;

public class HexUtil {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * "0A1b" gives {0x0A, 0x1B}; spaces are skipped and a trailing odd digit is ignored. Null
     * gives an empty array.
     */
    public static byte[] hexBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        String clean = hex.replace(" ", "");
        byte[] bytes = new byte[clean.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(clean.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Two uppercase digits per byte, no separator.
     */
    public static String hexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }
}
