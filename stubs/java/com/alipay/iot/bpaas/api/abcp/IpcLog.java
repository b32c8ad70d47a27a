// Stands in for the Alipay IoT BPaaS SDK's IPC log helper: hands on to android.util.Log.
package com.alipay.iot.bpaas.api.abcp;

import android.util.Log;

public class IpcLog {
    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logException(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
