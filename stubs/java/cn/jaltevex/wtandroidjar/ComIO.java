// Stand-in for the Jaltevex device SDK (cn.jaltevex.wtandroidjar).
package cn.jaltevex.wtandroidjar;

import java.io.IOException;

/**
 * The serial port driver is not present: the port never opens, writes fail with IOException and
 * reads return 0 bytes.
 */
public class ComIO {

    public enum Baudrate {
        BAUD_9600
    }

    private final String portName;

    public ComIO(String portName) {
        this.portName = portName;
    }

    public void setSerialBaudrate(int baudrate) {
    }

    public void setSerialBaudrate(Baudrate baudrate) {
    }

    public void write(byte[] data) throws IOException {
        throw new IOException("Serial port " + portName + " is not open");
    }

    public void write(String data) throws IOException {
        throw new IOException("Serial port " + portName + " is not open");
    }

    public int read(byte[] buffer, int offset, int length) {
        return 0;
    }

    public int read(byte[] buffer, int offset, int length, long timeout) {
        return 0;
    }

    public void readFinish() {
    }
}
