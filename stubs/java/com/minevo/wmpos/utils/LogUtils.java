// Stands in for the AI scale SDK's log helper; it writes to logcat.
package com.minevo.wmpos.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "WmAceKG";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
