// Stands in for the xLog library's age-based clean strategy (no log file is written).
package com.elvishew.xlog.printer.file.clean;

public class FileLastModifiedCleanStrategy {
    public FileLastModifiedCleanStrategy(long maxTimeMillis) {
    }
}
