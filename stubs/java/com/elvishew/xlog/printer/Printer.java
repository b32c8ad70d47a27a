// Stands in for the xLog library's printer type.
package com.elvishew.xlog.printer;

public interface Printer {
}
