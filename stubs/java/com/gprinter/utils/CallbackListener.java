// Stand-in for the Gprinter SDK (com.gprinter).
package com.gprinter.utils;

import com.gprinter.bean.PrinterDevices;

public interface CallbackListener {

    void onConnecting();

    void onCheckCommand();

    void onSuccess(PrinterDevices printerDevices);

    void onReceive(byte[] data);

    void onFailure();

    void onDisconnect();
}
