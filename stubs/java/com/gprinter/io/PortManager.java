// Stand-in for the Gprinter SDK (com.gprinter).
package com.gprinter.io;

public abstract class PortManager {

    public abstract boolean openPort();

    public abstract boolean writeDataImmediately(byte[] data);

    public abstract boolean closePort();
}
