// Stands in for the xLog library: hands each line on to android.util.Log under the configured tag and level.
package com.elvishew.xlog;

import android.util.Log;

import com.elvishew.xlog.printer.Printer;

public class XLog {
    private static LogConfiguration configuration = new LogConfiguration.Builder().build();

    /**
     * The printers are ignored and each line goes to android.util.Log, while xLog writes to the
     * given printers.
     */
    public static void init(LogConfiguration config, Printer... printers) {
        configuration = config;
    }

    public static void d(String msg) {
        if (configuration.logLevel <= LogLevel.DEBUG) {
            Log.d(configuration.tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (configuration.logLevel <= LogLevel.INFO) {
            Log.i(configuration.tag, String.valueOf(msg));
        }
    }

    public static void i(String format, Object... args) {
        i(String.format(format, args));
    }

    public static void w(String msg) {
        if (configuration.logLevel <= LogLevel.WARN) {
            Log.w(configuration.tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (configuration.logLevel <= LogLevel.ERROR) {
            Log.e(configuration.tag, String.valueOf(msg));
        }
    }
}
