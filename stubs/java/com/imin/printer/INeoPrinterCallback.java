// Stand-in for the iMin device SDK (com.imin).
package com.imin.printer;

public interface INeoPrinterCallback {
}
