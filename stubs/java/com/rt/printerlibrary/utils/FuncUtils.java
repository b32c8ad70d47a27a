// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.utils;

public class FuncUtils {

    public static String ByteArrToHex(byte[] data) {
        return data == null ? "" : ByteArrToHex(data, 0, data.length);
    }

    public static String ByteArrToHex(byte[] data, int start, int end) {
        StringBuilder sb = new StringBuilder();
        if (data == null) {
            return "";
        }
        for (int i = Math.max(0, start); i < Math.min(end, data.length); i++) {
            sb.append(String.format("%02X ", data[i] & 0xFF));
        }
        return sb.toString();
    }
}
