// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.utils;

import com.rt.printerlibrary.bean.PrinterStatusBean;

public class PrinterStatusPareseUtils {

    /**
     * Reads an ESC/POS printer status byte: bits 1 and 4 set and bits 0 and 7 clear mark a status
     * reply; bit 3 set means offline, so the printer is ready when it is clear.
     */
    public static PrinterStatusBean parsePrinterStatusResult(byte[] status) {
        PrinterStatusBean bean = new PrinterStatusBean();
        if (status == null || status.length == 0 || (status[0] & 0x93) != 0x12) {
            return bean;
        }
        bean.printStatusCmd = PrintStatusCmd.cmd_Print_RPP4XX;
        bean.blPrintReady = (status[0] & 0x08) == 0;
        return bean;
    }
}
