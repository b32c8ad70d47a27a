// Stand-in for the SZSICOD printer SDK (com.szsicod).
package com.szsicod.q9_print.io;

import java.io.File;

/**
 * No serial port driver is present: the device never opens (-1).
 */
public class SerialAPI implements InterfaceAPI {

    public SerialAPI(File device, int baudrate, int flags) {
    }

    @Override
    public int openDevice() {
        return -1;
    }

    @Override
    public int closeDevice() {
        return 0;
    }
}
