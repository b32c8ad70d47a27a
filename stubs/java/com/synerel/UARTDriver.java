// Stand-in for the Synerel scale/printer SDK (com.synerel).
package com.synerel;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The UART driver is not present: the port never opens, reads return 0 bytes and writes -1.
 */
public class UARTDriver {
    public InputStream mInputStream;
    public OutputStream mOutputStream;

    public UARTDriver(Context context) {
    }

    public boolean UartInit(int baudrate) {
        return false;
    }

    public int ReadData(byte[] buffer, int length) {
        return 0;
    }

    public int WriteData(byte[] data, int length) {
        return -1;
    }

    public void CloseDevice() {
    }
}
