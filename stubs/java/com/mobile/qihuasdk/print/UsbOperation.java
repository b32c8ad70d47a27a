// Stands in for the Qihua SDK's USB printer connection: no USB printer is attached, so nothing connects and there is no printer.
package com.mobile.qihuasdk.print;

import android.content.Context;
import android.os.Handler;

import com.android.print.sdk.PrinterInstance;

public class UsbOperation implements IPrinterOpertion {

    public UsbOperation(Context context, Handler handler, PrintConnectListener listener) {
    }

    @Override
    public PrinterInstance getPrinter() {
        return null;
    }

    @Override
    public void usbAutoConn(String deviceType) {
    }
}
