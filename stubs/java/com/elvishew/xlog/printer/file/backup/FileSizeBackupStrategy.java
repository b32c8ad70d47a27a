// Stands in for the xLog library's size-based backup strategy (no log file is written).
package com.elvishew.xlog.printer.file.backup;

public class FileSizeBackupStrategy {
    public FileSizeBackupStrategy(long maxSize) {
    }
}
