// Stand-in for the SZSICOD printer SDK (com.szsicod).
package com.szsicod.print.escpos;

import android.graphics.Bitmap;

import com.szsicod.print.io.InterfaceAPI;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Drives the printer through an opened port. connect returns the port's open result; while no
 * port is open every command returns -1.
 */
public class PrinterAPI {
    private static final int NOT_CONNECTED = -1;
    private InterfaceAPI io;

    public int connect(InterfaceAPI io) {
        int ret = io == null ? NOT_CONNECTED : io.openDevice();
        if (ret == 0) {
            this.io = io;
        }
        return ret;
    }

    public int disconnect() {
        if (io != null) {
            io.closeDevice();
            io = null;
        }
        return 0;
    }

    /**
     * This and each command below return -1 whether or not a port is open and send nothing, where
     * the SDK talks to the printer through the opened port.
     */
    public int getStatus() {
        return NOT_CONNECTED;
    }

    public int printString(String text, String charsetName) throws UnsupportedEncodingException {
        return NOT_CONNECTED;
    }

    public int printRasterBitmap(Bitmap bitmap) throws IOException {
        return NOT_CONNECTED;
    }

    public int cutPaper(int m, int n) {
        return NOT_CONNECTED;
    }

    public int setLineSpace(int space) {
        return NOT_CONNECTED;
    }

    public int setCharSize(int width, int height) {
        return NOT_CONNECTED;
    }

    public int setLeftMargin(int nL, int nH) {
        return NOT_CONNECTED;
    }

    public int setPrnAreaWidth(int nL, int nH) {
        return NOT_CONNECTED;
    }

    public int setCharRightSpace(int space) {
        return NOT_CONNECTED;
    }

    public int setChineseLeftRightMargin(int left, int right) {
        return NOT_CONNECTED;
    }

    public int setBarCodeHeight(int height) {
        return NOT_CONNECTED;
    }

    public int printBarCode(int type, int count, String data) {
        return NOT_CONNECTED;
    }

    public int setBarCodeWidth(int width) {
        return NOT_CONNECTED;
    }

    public int setBarCodeHRI(int position) {
        return NOT_CONNECTED;
    }

    public int SetPaperType(int type) {
        return NOT_CONNECTED;
    }

    public int LabelLocate() {
        return NOT_CONNECTED;
    }

    public int LabelGoStep(int step) {
        return NOT_CONNECTED;
    }

    public int SetLabelHead2SensorLen(int length) {
        return NOT_CONNECTED;
    }

    public int SetLabelRewindStep(int step) {
        return NOT_CONNECTED;
    }

    public int LabelSensorTest() {
        return NOT_CONNECTED;
    }

    public int TakeupSensorTest(int test) {
        return NOT_CONNECTED;
    }

    public int initprinter() {
        return NOT_CONNECTED;
    }

    public int SetLabelConstrastSpeed(int contrastSpeed) {
        return NOT_CONNECTED;
    }
}
