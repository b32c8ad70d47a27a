// Stand-in for the Sunmi PrinterX SDK (com.sunmi.printerx).
package com.sunmi.printerx.enums;

public enum Command {
    INIT,
    CLEAR
}
