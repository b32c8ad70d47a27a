// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.bean;

import com.rt.printerlibrary.utils.PrintStatusCmd;

public class PrinterStatusBean {
    public PrintStatusCmd printStatusCmd = PrintStatusCmd.cmd_UnKnow;
    public boolean blPrintReady;
    public boolean blNoPrinterHead;
}
