// Stand-in for the iMin device SDK (com.imin).
package com.imin.printer;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The printer service is not installed: initialising binds nothing and print calls are dropped.
 */
public class PrinterHelper {
    private static final PrinterHelper INSTANCE = new PrinterHelper();

    public static PrinterHelper getInstance() {
        return INSTANCE;
    }

    public void initPrinterService(Context context) {
    }

    public void deInitPrinterService(Context context) {
    }

    public void setFontMultiple(int width, int height) {
    }

    public void setCodeAlignment(int alignment) {
    }

    public void setFontBold(boolean bold) {
    }

    public void printText(String text, INeoPrinterCallback callback) {
    }

    public void printBitmap(Bitmap bitmap, INeoPrinterCallback callback) {
    }

    public void printBitmapColorChart(Bitmap bitmap, INeoPrinterCallback callback) {
    }

    public void fullCut() {
    }

    public void openDrawer() {
    }
}
