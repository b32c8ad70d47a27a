// Stand-in for the Xprinter POS printer SDK (net.posprinter).
package net.posprinter;

import android.app.Application;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class POSConnect {
    private static final int DEVICE_TYPE_ETHERNET = 3;
    private static final int CONNECT_SUCCESS = 1;
    private static final int CONNECT_FAIL = 2;

    public static void init(Application application) {
    }

    /**
     * Only the Ethernet type (3) is served: a raw TCP link to port 9100 of the address given to
     * connectSync. Other types connect to nothing.
     */
    public static IDeviceConnection createDevice(int type) {
        return new IDeviceConnection() {
            private Socket socket;
            private OutputStream out;

            @Override
            public boolean connectSync(String info, IConnectListener listener) {
                try {
                    // Only Ethernet works in this stub, and any other type fails with
                    // CONNECT_FAIL, whereas the SDK also drives USB, Bluetooth and serial links.
                    if (type != DEVICE_TYPE_ETHERNET) {
                        throw new IOException("unsupported device type " + type);
                    }
                    socket = new Socket();
                    socket.connect(new InetSocketAddress(info, 9100), 3000);
                    out = socket.getOutputStream();
                    listener.onStatus(CONNECT_SUCCESS, info, "connected");
                    return true;
                } catch (IOException | IllegalArgumentException e) {
                    closeSync();
                    listener.onStatus(CONNECT_FAIL, info, e.getMessage());
                    return false;
                }
            }

            @Override
            public boolean sendSync(byte[] data) {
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
            public void closeSync() {
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException ignored) {
                }
                socket = null;
                out = null;
            }
        };
    }
}
