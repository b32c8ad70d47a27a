// Stand-in for the MHT printer SDK (com.mht.print.sdk).
package com.mht.print.sdk;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;

/**
 * No printer driver is present: opening reports a failed connection (message 102) to the
 * handler, nothing is connected and sends return -1.
 */
public class PrinterInstance {
    private static final int CONNECT_FAILED = 102;
    private final Handler handler;

    public PrinterInstance(Context context, UsbDevice device, Handler handler) {
        this.handler = handler;
    }

    public void openConnection() {
        if (handler != null) {
            handler.obtainMessage(CONNECT_FAILED).sendToTarget();
        }
    }

    public boolean isConnected() {
        return false;
    }

    public int sendByteData(byte[] data) {
        return -1;
    }

    public void closeConnection() {
    }
}
