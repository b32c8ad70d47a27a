// Stands in for the AI scale SDK's LAN sync socket server, whose native socket library is not part of this build: it does not start, and nothing is sent.
package com.minevo.wmpos.socket;

public class SocketServer {
    private static final SocketServer INSTANCE = new SocketServer();
    private static String lastErrorMsg = "";

    public static SocketServer getInstance() {
        return INSTANCE;
    }

    public static String getLastErrorMsg() {
        return lastErrorMsg;
    }

    public boolean start() {
        lastErrorMsg = "socket library not available";
        return false;
    }

    public void stop() {
    }

    public boolean isRunning() {
        return false;
    }

    public boolean sendToClient(byte[] data, long connectionId) {
        return false;
    }

    public void sendToAllClients(String message) {
    }

    public void send(String message) {
    }
}
