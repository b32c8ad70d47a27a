/*
 * Parses a whitespace-separated command string into bytes, each token becoming exactly one byte.
 * The static name table is built once when the class loads and only read afterwards, and any token
 * that cannot be turned into a byte makes the whole call return null.
 */
package com.obberia.esc_pos;

import com.obberia.library.helper.LogUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * ESC/POS 文本指令转字节，如 "GS V 65 20" 得 1D 56 41 14：控制字符用名称，数字为十进制字节，单个字符取其编码
 */
public class EscposUtil {

    /**
     * Maps an uppercase control name to its byte value; filled once in the static block and never
     * changed.
     */
    private static final Map<String, Integer> NAMES = new HashMap<>();

    static {
        // Each name's array position is its code, so NUL is 0, ESC is 27 and US is 31; reordering
        // this array would change the bytes produced.
        String[] names = {"NUL", "SOH", "STX", "ETX", "EOT", "ENQ", "ACK", "BEL", "BS", "HT", "LF", "VT", "FF", "CR",
                "SO", "SI", "DLE", "DC1", "DC2", "DC3", "DC4", "NAK", "SYN", "ETB", "CAN", "EM", "SUB", "ESC", "FS",
                "GS", "RS", "US"};
        for (int i = 0; i < names.length; i++) {
            NAMES.put(names[i], i);
        }
        NAMES.put("SP", 0x20);
    }

    /**
     * @return 指令字节，含无法识别的部分时返回 null
     */
    public static byte[] convertEscposToBinary(String escpos) {
        if (escpos == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Splitting the trimmed text on runs of whitespace lets "GS  V" and "GS V" parse alike; an
        // empty input yields one empty token, skipped below, so it returns an empty array.
        for (String token : escpos.trim().split("\\s+")) {
            if (token.isEmpty()) {
                continue;
            }
            // Names match in any case, so "esc" and "Esc" both give 27.
            Integer code = NAMES.get(token.toUpperCase());
            if (code != null && token.length() > 1) {
                out.write(code);
            } else if (token.matches("\\d+")) {
                int value = Integer.parseInt(token);
                // Values above 255 are rejected and the bytes gathered so far are discarded.
                if (value > 255) {
                    LogUtil.w("escpos value out of range: " + escpos);
                    return null;
                }
                out.write(value);
            } else if (token.length() == 1) {
                // A lone character is written by its char value, and write keeps only the low 8
                // bits, so "A" gives 0x41 while a non-ASCII character keeps just its low byte.
                out.write(token.charAt(0));
            } else {
                LogUtil.w("unknown escpos command: " + escpos);
                return null;
            }
        }
        // Reached only when every token was accepted.
        return out.toByteArray();
    }
}
