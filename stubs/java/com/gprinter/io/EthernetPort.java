// Stand-in for the Gprinter SDK (com.gprinter).
package com.gprinter.io;

import com.gprinter.bean.PrinterDevices;
import com.gprinter.utils.CallbackListener;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A raw TCP link to the printer's address and port.
 */
public class EthernetPort extends PortManager {
    private static final int CONNECT_TIMEOUT_MS = 3000;
    private final PrinterDevices devices;
    private Socket socket;
    private OutputStream out;

    public EthernetPort(PrinterDevices devices) {
        this.devices = devices;
    }

    @Override
    public boolean openPort() {
        CallbackListener listener = devices.getCallbackListener();
        if (listener != null) {
            listener.onConnecting();
        }
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(devices.getIp(), devices.getPort()), CONNECT_TIMEOUT_MS);
            out = socket.getOutputStream();
            if (listener != null) {
                listener.onSuccess(devices);
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            closeSocket();
            if (listener != null) {
                listener.onFailure();
            }
            return false;
        }
    }

    @Override
    public boolean writeDataImmediately(byte[] data) {
        if (out == null) {
            return false;
        }
        try {
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean closePort() {
        boolean wasOpen = socket != null;
        closeSocket();
        if (wasOpen && devices.getCallbackListener() != null) {
            devices.getCallbackListener().onDisconnect();
        }
        return true;
    }

    private void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        socket = null;
        out = null;
    }
}
