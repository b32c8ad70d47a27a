// Stands in for the xLog library's log levels.
package com.elvishew.xlog;

/**
 * Level values and short names match xLog, but this stub has no NONE level, which xLog offers for
 * turning all logging off.
 */
public class LogLevel {
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ALL = Integer.MIN_VALUE;

    public static String getShortLevelName(int level) {
        switch (level) {
            case VERBOSE:
                return "V";
            case DEBUG:
                return "D";
            case INFO:
                return "I";
            case WARN:
                return "W";
            case ERROR:
                return "E";
            default:
                return level < VERBOSE ? "V-" + (VERBOSE - level) : "E+" + (level - ERROR);
        }
    }
}
