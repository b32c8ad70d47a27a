// Stand-in for the retail platform print/weigh SDK (com.mt.retail).
package com.mt.retail.printapi;

import android.content.Context;

import com.mt.retail.platform.printer.IMtPrintService;
import com.mt.retail.platform.printer.MtPrintResult;

/**
 * The print service is not installed: connecting fails, so the API stays unconnected and every
 * print call returns -1 (not connected).
 */
public class MtPrintApi {
    private static final int NOT_CONNECTED = -1;
    private static MtPrintApi instance;

    protected MtPrintApi() {
    }

    public static synchronized MtPrintApi getInstance() {
        if (instance == null) {
            instance = new MtPrintApi();
        }
        return instance;
    }

    public boolean connectToService(Context context, IMtPrintView view) {
        return false;
    }

    protected boolean connectToMaitainService(Context context, IMtPrintView view) {
        return false;
    }

    protected boolean isNotConnectToService() {
        return getMtPrintServiceBinder() == null;
    }

    protected IMtPrintService getMtPrintServiceBinder() {
        return null;
    }

    protected String getDefaultPrinter() {
        return null;
    }

    public int printText(String text, MtPrintResult result) {
        return NOT_CONNECTED;
    }

    public int setDefaultAlignment(int alignment, MtPrintResult result) {
        return NOT_CONNECTED;
    }

    public int setLeftMargin(int margin, MtPrintResult result) {
        return NOT_CONNECTED;
    }

    public int setDefaultFontSize(int size, MtPrintResult result) {
        return NOT_CONNECTED;
    }

    public int printBlankLine(int lines, MtPrintResult result) {
        return NOT_CONNECTED;
    }

    public int cutPaper(int mode, MtPrintResult result) {
        return NOT_CONNECTED;
    }
}
