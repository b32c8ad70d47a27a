// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.bean;

import android.bluetooth.BluetoothDevice;

public class BluetoothEdrConfigBean {
    private final BluetoothDevice bluetoothDevice;

    public BluetoothEdrConfigBean(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }
}
