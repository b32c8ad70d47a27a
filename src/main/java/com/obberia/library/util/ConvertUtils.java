/*
 * Converts dp and sp to pixels from the system display metrics and formats bytes as uppercase hex.
 */
package com.obberia.library.util;

import android.content.res.Resources;

/**
 * 单位、数据转换
 */
public class ConvertUtils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds non-negative results to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, which becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(float spValue) {
        float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static String bytes2HexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] ret = new char[bytes.length << 1];
        for (int i = 0, j = 0; i < bytes.length; i++) {
            // The byte is sign-extended before the shift, so the mask keeps only its high nibble:
            // (byte) 0xAB gives "AB"; a null array gives "".
            ret[j++] = HEX_DIGITS[bytes[i] >>> 4 & 0x0f];
            ret[j++] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(ret);
    }
}
