// Stand-in for the Sunmi PrinterX SDK (com.sunmi.printerx).
package com.sunmi.printerx;

import android.content.Context;

import com.sunmi.printerx.api.LcdApi;

import java.util.List;

/**
 * The printer service is not installed: the printer lookup finds no printer, so the listener is
 * never called.
 */
public class PrinterSdk {
    private static final PrinterSdk INSTANCE = new PrinterSdk();

    public interface PrinterListen {

        void onDefPrinter(Printer printer);

        void onPrinters(List<Printer> printers);
    }

    public abstract static class Printer {

        public abstract LcdApi lcdApi();
    }

    public static PrinterSdk getInstance() {
        return INSTANCE;
    }

    public void getPrinter(Context context, PrinterListen listen) throws SdkException {
    }
}
