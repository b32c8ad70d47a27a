// Stand-in for the serial port library (com.android.serialport).
package com.android.serialport;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The library opens the port through its native driver, which this build does not have: opening
 * any port fails with IOException, as it does where the port cannot be opened.
 */
public class SerialPort {
    private InputStream inputStream;
    private OutputStream outputStream;

    public SerialPort(File device, int baudrate) throws SecurityException, IOException {
        this(device, baudrate, 0);
    }

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        throw new IOException("Cannot open serial port " + device.getAbsolutePath());
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void close() {
    }

    public void closeSerialPort() {
        close();
    }
}
