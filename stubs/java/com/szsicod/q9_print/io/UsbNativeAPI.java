// Stand-in for the SZSICOD printer SDK (com.szsicod).
package com.szsicod.q9_print.io;

/**
 * No native USB printer driver is present: the device never opens (-1).
 */
public class UsbNativeAPI implements InterfaceAPI {

    @Override
    public int openDevice() {
        return -1;
    }

    @Override
    public int closeDevice() {
        return 0;
    }
}
