/*
 * Turns a string into uppercase hexadecimal text of its GBK bytes, two characters per byte.
 */
package com.obberia.esc_pos;

import java.nio.charset.Charset;

public class BytesUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 文本按 GBK 编码后转为十六进制串，如 "A1" 得 "4131"
     */
    public static String str2HexStr(String str) {
        byte[] bytes = str.getBytes(Charset.forName("GBK"));
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0x0f after the shift drops the sign bits Java extends into negative
            // bytes, so byte 0xC4 gives "C4" rather than a negative index.
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }
}
