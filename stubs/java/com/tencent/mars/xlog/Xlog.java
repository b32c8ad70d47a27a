// Stands in for Tencent Mars xlog's native file appender: no log file is written; it keeps the level that Log passes on to android.util.Log.
package com.tencent.mars.xlog;

public class Xlog {
    int level;

    public void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir, String namePrefix, String pubKey) {
        this.level = level;
    }

    public void setConsoleLogOpen(long logInstancePtr, boolean isOpen) {
    }
}
