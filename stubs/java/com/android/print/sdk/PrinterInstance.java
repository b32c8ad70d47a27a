// Stand-in for the printer SDK com.android.print.sdk.
package com.android.print.sdk;

public class PrinterInstance {
}
