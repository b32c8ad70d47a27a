// Stand-in for a missing part of the com.dorvilin scale SDK: the native serial port. No serial device is reachable here, so opening one fails.
package com.dorvilin.jhsdk;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {

    /**
     * Always throws: this build has no native serial driver to open the device with.
     */
    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        throw new IOException("no serial device: " + device);
    }

    public InputStream getInputStream() {
        return null;
    }

    public OutputStream getOutputStream() {
        return null;
    }

    public void close() {
    }
}
