// Stands in for the AI scale SDK's listener of its LAN sync socket (server and client events).
package com.minevo.wmpos.socket;

public interface ITcpClientServerListener {
    void serverOnPrepareListen(String ip, int port);

    boolean serverOnAccept(long connectionId, String clientIp, int clientPort);

    void serverOnHandShake(long connectionId);

    void serverOnReceive(long connectionId, byte[] data);

    void serverOnSend(long connectionId, byte[] data);

    void serverOnClose(long connectionId, int error, int extraCode);

    void serverOnShutdown();

    void clientOnPrepareConnect(long connectionId);

    void clientOnConnect(long connectionId);

    void clientOnHandShake(long connectionId);

    void clientOnReceive(long connectionId, byte[] data);

    void clientOnSend(long connectionId, byte[] data);

    void clientOnClose(long connectionId, int error, int extraCode);
}
