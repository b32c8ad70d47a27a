// Stands in for the xLog library's date file name generator (no log file is written).
package com.elvishew.xlog.printer.file.naming;

public class DateFileNameGenerator {
}
