// Stand-in for the SZSICOD printer SDK (com.szsicod).
package com.szsicod.q9_print.escpos;

import android.graphics.Bitmap;

import com.szsicod.q9_print.io.InterfaceAPI;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Drives the printer through an opened port. connect returns the port's open result; while no
 * port is open every command returns -1.
 */
public class PrinterAPI {
    private static final int NOT_CONNECTED = -1;
    private static final PrinterAPI INSTANCE = new PrinterAPI();
    private InterfaceAPI io;

    public static PrinterAPI getInstance() {
        return INSTANCE;
    }

    public int connect(InterfaceAPI io) {
        int ret = io == null ? NOT_CONNECTED : io.openDevice();
        if (ret == 0) {
            this.io = io;
        }
        return ret;
    }

    public boolean isConnect() {
        return io != null;
    }

    public int disconnect() {
        if (io != null) {
            io.closeDevice();
            io = null;
        }
        return 0;
    }

    public InterfaceAPI getIO() {
        return io;
    }

    /**
     * Each print and format call returns -1 and sends nothing even after a successful connect,
     * where the SDK writes its command through the port.
     */
    public int printString(String text) throws UnsupportedEncodingException {
        return NOT_CONNECTED;
    }

    public int printRasterBitmap(Bitmap bitmap) throws IOException {
        return NOT_CONNECTED;
    }

    public int printQRCode(String content, int size, boolean center) throws IOException {
        return NOT_CONNECTED;
    }

    public int printAndFeedLine(int lines) {
        return NOT_CONNECTED;
    }

    public int setAlignMode(int mode) {
        return NOT_CONNECTED;
    }

    public int setCharSize(int width, int height) {
        return NOT_CONNECTED;
    }

    public int setEmphasizedMode(int mode) {
        return NOT_CONNECTED;
    }
}
