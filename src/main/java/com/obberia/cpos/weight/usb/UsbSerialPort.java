package com.obberia.cpos.weight.usb;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

/**
 * One serial port of a USB serial device.
 */
public interface UsbSerialPort {

    void open(UsbDeviceConnection connection) throws IOException;

    void close() throws IOException;

    /**
     * @param parity 0 none, 1 odd, 2 even, 3 mark, 4 space
     */
    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    /**
     * @return bytes read, 0 when nothing arrived within the timeout
     */
    int read(byte[] dest, int timeoutMillis) throws IOException;

    int write(byte[] src, int timeoutMillis) throws IOException;
}
