// Stands in for the AI middleware SDK's log helper; it writes to logcat.
package com.welrarex.middleware.core;

import android.util.Log;

public class LogcatManager {
    private static final String TAG = "Middleware";

    public static void printLogcat(String format, Object... args) {
        Log.i(TAG, args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args));
    }

    public static void printLogcat(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
