// Stand-in for the JX printer SDK (com.brirorex.printer).
package com.brirorex.printer.jxsdk;

import android.util.Log;

public class JXLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void f(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d_bytes(String tag, String msg, byte[] data) {
        StringBuilder sb = new StringBuilder(msg).append(':');
        if (data != null) {
            for (byte b : data) {
                sb.append(String.format(" %02X", b & 0xFF));
            }
        }
        Log.d(tag, sb.toString());
    }
}
