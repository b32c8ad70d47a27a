// Stands in for the Elo device SDK's barcode reader; only reachable through a DeviceManager, which this machine never gets.
package com.elo.device.peripherals;

import com.elo.device.exceptions.UnsupportedPeripheralMethodException;

public class BarCodeReader {

    public interface BarcodeReadCallback {
        void onBarcodeRead(byte[] bytes);
    }

    public void setKbMode() throws UnsupportedPeripheralMethodException {
    }

    public void setBarcodeReadCallback(BarcodeReadCallback callback) {
    }
}
