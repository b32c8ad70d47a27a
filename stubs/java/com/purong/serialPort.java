// Stand-in for the Purong serial port SDK (com.purong).
package com.purong;

/**
 * No serial port driver is present: Open reports failure and writes are dropped.
 */
public class serialPort {

    public boolean Open(String path, int baudrate) {
        return false;
    }

    public void Write(String hexData) {
    }

    public void Close() {
    }
}
