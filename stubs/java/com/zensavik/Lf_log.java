// Stand-in for the Zensavik scale SDK (com.zensavik).
package com.zensavik;

import android.util.Log;

public class Lf_log {
    private static boolean showLog;
    private static boolean writeLog;

    public static void LogInit(boolean show, boolean write) {
        showLog = show;
        writeLog = write;
    }

    public static void BD(String tag, String msg, char level) {
        if (!showLog) {
            return;
        }
        if (level == 'e') {
            Log.e(tag, msg);
        } else if (level == 'd') {
            Log.d(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        BD(tag, msg, 'i');
    }

    public static void e(String tag, String msg) {
        BD(tag, msg, 'e');
    }

    public static void write(String tag, String msg) {
        if (writeLog) {
            Log.i(tag, msg);
        }
    }
}
