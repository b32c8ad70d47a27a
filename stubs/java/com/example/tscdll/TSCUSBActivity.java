// Stand-in for the TSC USB printer library (com.example.tscdll).
package com.example.tscdll;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * No TSC printer driver is present: opening the port fails with IllegalStateException, so
 * there is never an open port and commands sent to it are dropped.
 */
public class TSCUSBActivity {

    public void openport(UsbManager manager, UsbDevice device) {
        throw new IllegalStateException("TSC USB port not available");
    }

    public void closeport() {
    }

    public void clearbuffer() {
    }

    public void sendcommand(String command) {
    }

    public void sendcommand(byte[] command) {
    }

    public void barcode(int x, int y, String type, int height, int humanReadable, int rotation, int narrow,
                        int wide, String content) {
    }

    public void qrcode(int x, int y, String ecc, String cellWidth, String mode, String rotation, String model,
                       String mask, String content) {
    }
}
