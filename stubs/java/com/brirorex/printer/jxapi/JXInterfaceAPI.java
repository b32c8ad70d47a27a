// Stand-in for the JX printer SDK (com.brirorex.printer).
package com.brirorex.printer.jxapi;

public interface JXInterfaceAPI {

    boolean isConnected();

    boolean reopenConnection(int timeOutMS);

    void setUnlockType(int type);

    boolean closeConnection();

    boolean flushReadBuffer();

    boolean writeBuffer(byte[] writeBytes, int offset, int length);

    boolean readBuffer(byte[] data, int offset, int len, int timeout);

    boolean readBuffer(byte[] firstBuffer, byte[] secondBuffer, long[] times, int timeout);
}
