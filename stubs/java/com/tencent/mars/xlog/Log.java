// Stands in for Tencent Mars xlog's Log facade: hands each line on to android.util.Log.
package com.tencent.mars.xlog;

/**
 * A line prints when no Xlog is set or its level reaches the one Xlog was opened with;
 * appenderFlush and appenderClose do nothing, and a null argument array skips formatting.
 */
public class Log {
    private static final int LEVEL_VERBOSE = 0;
    private static final int LEVEL_DEBUG = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_WARNING = 3;
    private static final int LEVEL_ERROR = 4;

    private static Xlog logImp;

    public static void setLogImp(Xlog imp) {
        logImp = imp;
    }

    public static void appenderFlush() {
    }

    public static void appenderClose() {
    }

    public static void v(String tag, String msg) {
        if (enabled(LEVEL_VERBOSE)) {
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String format, Object... obj) {
        v(tag, format(format, obj));
    }

    public static void d(String tag, String msg) {
        if (enabled(LEVEL_DEBUG)) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String format, Object... obj) {
        d(tag, format(format, obj));
    }

    public static void i(String tag, String msg) {
        if (enabled(LEVEL_INFO)) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String format, Object... obj) {
        i(tag, format(format, obj));
    }

    public static void w(String tag, String msg) {
        if (enabled(LEVEL_WARNING)) {
            android.util.Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String format, Object... obj) {
        w(tag, format(format, obj));
    }

    public static void e(String tag, String msg) {
        if (enabled(LEVEL_ERROR)) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String format, Object... obj) {
        e(tag, format(format, obj));
    }

    private static boolean enabled(int level) {
        return logImp == null || level >= logImp.level;
    }

    private static String format(String format, Object... obj) {
        return obj == null ? format : String.format(format, obj);
    }
}
