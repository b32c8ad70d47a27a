// Stands in for the xLog library's logcat printer (XLog itself writes to android.util.Log).
package com.elvishew.xlog.printer;

public class AndroidPrinter implements Printer {
}
