// Stand-in for the Star Micronics StarIO SDK (com.starmicronics).
package com.starmicronics.stario;

import android.content.Context;

import java.util.ArrayList;

/**
 * No Star printer port driver is present: the search finds no printer and opening a port fails
 * with StarIOPortException.
 */
public class StarIOPort {

    public static ArrayList<PortInfo> searchPrinter(String target, Context context) throws StarIOPortException {
        return new ArrayList<>();
    }

    public static StarIOPort getPort(String portName, String portSettings, int timeoutMillis, Context context)
            throws StarIOPortException {
        throw new StarIOPortException("Cannot open port " + portName);
    }

    public static void releasePort(StarIOPort port) throws StarIOPortException {
    }

    public StarPrinterStatus beginCheckedBlock() throws StarIOPortException {
        throw new StarIOPortException("Port is not open");
    }

    public void writePort(byte[] data, int offset, int length) throws StarIOPortException {
        throw new StarIOPortException("Port is not open");
    }

    public void setEndCheckedBlockTimeoutMillis(int timeoutMillis) {
    }

    public StarPrinterStatus endCheckedBlock() throws StarIOPortException {
        throw new StarIOPortException("Port is not open");
    }
}
