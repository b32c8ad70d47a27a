// Stand-in for the Gprinter SDK (com.gprinter).
package com.gprinter.bean;

import android.content.Context;

import com.gprinter.utils.CallbackListener;
import com.gprinter.utils.Command;
import com.gprinter.utils.ConnMethod;

public class PrinterDevices {
    private Context context;
    private ConnMethod connMethod;
    private String ip;
    private int port;
    private Command command;
    private CallbackListener callbackListener;

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public CallbackListener getCallbackListener() {
        return callbackListener;
    }

    @Override
    public String toString() {
        return "PrinterDevices{connMethod=" + connMethod + ", ip=" + ip + ", port=" + port + ", command=" + command + "}";
    }

    public static class Build {
        private final PrinterDevices devices = new PrinterDevices();

        public Build setContext(Context context) {
            devices.context = context;
            return this;
        }

        public Build setConnMethod(ConnMethod connMethod) {
            devices.connMethod = connMethod;
            return this;
        }

        public Build setIp(String ip) {
            devices.ip = ip;
            return this;
        }

        public Build setPort(int port) {
            devices.port = port;
            return this;
        }

        public Build setCommand(Command command) {
            devices.command = command;
            return this;
        }

        public Build setCallbackListener(CallbackListener callbackListener) {
            devices.callbackListener = callbackListener;
            return this;
        }

        public PrinterDevices build() {
            return devices;
        }
    }
}
