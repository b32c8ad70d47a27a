// Stand-in for the Cydalin printer SDK (com.cydalin).
package com.cydalin.port;

public interface PrinterPort {

    int write(byte[] data);

    int read(byte[] buffer, int bytes_to_read, int timeout);

    void onEvent(int EventId, String msg);

    boolean isSupported();

    String[] getLocalIps(boolean force);

    int connect();

    void close();

    int discardPending();

    int checkConnection();
}
