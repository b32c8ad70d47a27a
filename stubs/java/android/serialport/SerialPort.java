// Stand-in for the Android-SerialPort-API library (android.serialport).
package android.serialport;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The library opens the port through its native driver, which this build does not have: opening
 * any port fails with IOException, as it does where the port cannot be opened.
 */
public class SerialPort {
    private OutputStream outputStream;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        throw new IOException("Cannot open serial port " + device.getAbsolutePath());
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void close() {
    }
}
