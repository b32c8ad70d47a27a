// Stands in for the Lztek toolkit's serial port; only Lztek.openSerialPort makes one, and this machine opens none.
package com.lztek.toolkit;

import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    private SerialPort() {
    }

    public static void close(SerialPort port) {
    }

    public InputStream getInputStream() {
        return null;
    }

    public OutputStream getOutputStream() {
        return null;
    }
}
