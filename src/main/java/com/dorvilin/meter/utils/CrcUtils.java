/*
 * Computes a one-byte additive checksum over hex text, returned as two uppercase hex digits.
 */
package com.dorvilin.meter.utils;

import org.apache.commons.lang3.StringUtils;

public class CrcUtils {

    public static int crc(byte[] bytes) {
        int sum = 0;
        for (byte b : bytes) {
            // Bytes add as signed values, but the low eight bits of the sum match those of an
            // unsigned sum.
            sum += b;
        }
        return sum;
    }

    public static String crc(String str) {
        String hex = Integer.toHexString(crc(ByteUtils.fromHexString(str)));
        // A negative sum gives eight hex digits, so only the last two are kept, e.g. a sum of -1
        // gives "FF".
        hex = StringUtils.isBlank(hex) ? "00" : hex.length() == 1 ? "0" + hex : hex.substring(hex.length() - 2, hex.length());
        return hex.toUpperCase();
    }
}
