// Stands in for the xLog library's file printer: its settings are taken, no log file is written (XLog writes to android.util.Log).
package com.elvishew.xlog.printer.file;

import com.elvishew.xlog.flattener.Flattener2;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

public class FilePrinter implements Printer {

    private FilePrinter() {
    }

    public static class Builder {
        /**
         * folderPath is dropped; in xLog it names the directory the log files are written to.
         */
        public Builder(String folderPath) {
        }

        public Builder fileNameGenerator(DateFileNameGenerator generator) {
            return this;
        }

        public Builder backupStrategy(FileSizeBackupStrategy strategy) {
            return this;
        }

        public Builder cleanStrategy(FileLastModifiedCleanStrategy strategy) {
            return this;
        }

        public Builder flattener(Flattener2 flattener) {
            return this;
        }

        public FilePrinter build() {
            return new FilePrinter();
        }
    }
}
