/*
 * Converts between text and hex: toStringHex decodes pairs of hex digits into ASCII text, and
 * convertStringToHex builds a comma-separated hex command with a fixed prefix and a trailing 0D.
 */
package com.obberia.util;

public class MyAscII {
    public static String toStringHex(String s) {
        // An odd length drops the last digit. A pair that fails to parse is logged and left as
        // byte 0.
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            s = new String(baKeyword, "ASCII");

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return s;
    }

    /***
     * 用16进制的ASSCI码转换
     * @param str
     * @return
     */
    public static String convertStringToHex(String str) {
        char[] chars = str.toCharArray();
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            // Each char becomes unpadded lowercase hex, so "A1" gives 41,31.
            hex.append(Integer.toHexString(chars[i]) + ",");
        }
        // 不足9个字符时补空格(0x20)
        if (chars.length < 9) {
            for (int j = chars.length; j < 9; j++) {
                hex.append("20,");
            }
        }
        String result = "0C,1B,51,41," + hex.toString() + "0D";

        return result;
    }
}
