/*
 * Wraps the Mars xlog logger behind static methods. setLogLevel records the build flavor and
 * version, then installs an Xlog instance that writes to the directories from GlobalPathConfig.
 * After that, each level method forwards to Log with a tag built for that call. The tag joins the
 * version, flavor, thread name and thread id with the calling class, method and line read from the
 * stack. flavor and ver are shared static state, so tags built before setLogLevel carry "null" in
 * those fields.
 */
package com.obberia.library.helper;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtil {
    private final static String TAG = "obberia_log";
    private static String flavor;
    private static String ver;


    /**
     * Call this before logging. A true logLevel opens xlog at level 0 with console output on;
     * false opens it at level 2 with console output off.
     */
    public static void setLogLevel(boolean logLevel, String flavorCode, String versionName) {
        flavor = flavorCode;
        ver = versionName;
        openXlog(logLevel);
    }

    public static String getFlavor() {
        return flavor;
    }

    public static String getVer() {
        return ver;
    }

    public static void flush() {
        Log.appenderFlush();
    }

    public static void close() {
        Log.appenderClose();
    }

    public static void V(String log) {
        Log.v(getTag(), log);
    }

    public static void V(String format, Object... params) {
        Log.v(getTag(), format, params);
    }

    public static void D(String log) {
        Log.d(getTag(), log);
    }

    public static void D(String format, Object... params) {
        Log.d(getTag(), format, params);
    }

    public static void I(String log) {
        Log.i(getTag(), log);
    }

    public static void I(String format, Object... params) {
        Log.i(getTag(), format, params);
    }

    public static void w(String log) {
        Log.w(getTag(), log);
    }

    public static void w(String format, Object... params) {
        Log.w(getTag(), format, params);
    }

    /**
     * Puts the throwable's printed stack trace after "-->" in a single warning. A null throwable
     * throws NullPointerException.
     */
    public static void w(String msg, Throwable throwable) {
        final String tag = getTag();
        StringWriter sw = new StringWriter();
        PrintWriter ps = new PrintWriter(sw);
        throwable.printStackTrace(ps);
        Log.w(tag, msg+"-->"+sw.toString());
        ps.close();
    }

    public static void E(String log) {
        Log.e(getTag(), log);
    }

    public static void E(String format, Object... params) {
        Log.e(getTag(), format, params);
    }

    private static String getTag() {
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        // On Android the frames usually run VM stack, Thread.getStackTrace, getTag, the LogUtil
        // method, then the caller, so index 4 reaches the code that called LogUtil. A stack of
        // four or fewer frames falls back to index 1.
        final StackTraceElement stackTraceElement = ste[ste.length <= 4 ? 1 : 4];
        final String className = stackTraceElement.getClassName();
        String formattedName = String.format(
                "%s.%s(L:%d)",
                className.substring(className.lastIndexOf(".") + 1),
                stackTraceElement.getMethodName(),
                stackTraceElement.getLineNumber()
        );
        String threadName = Thread.currentThread().getName();
        long threadId = Thread.currentThread().getId();
        // The fields are comma-separated in this order: version, flavor, thread name, thread id,
        // caller.
        return ver + "," + flavor + "," + threadName + "," + threadId + "," + formattedName;
    }

    private static void openXlog(boolean logLevel) {
        String filePath = GlobalPathConfig.getxLogDir();
        String cachePath = GlobalPathConfig.getxLogCacheDir();
        Xlog xlog = new Xlog();
        if (logLevel) {
            // Logs are written to filePath, which depends on the storage state, with cachePath on
            // internal storage as the cache. Both use the file-name prefix "MPOS".
            xlog.open(true, 0, 0, cachePath, filePath, "MPOS", "");
            xlog.setConsoleLogOpen(0, true);
        } else {
            xlog.open(true, 2, 0, cachePath, filePath, "MPOS", "");
            xlog.setConsoleLogOpen(0, false);
        }
        // Log routes calls to this Xlog only after it has been opened and installed here.
        Log.setLogImp(xlog);
    }

}
