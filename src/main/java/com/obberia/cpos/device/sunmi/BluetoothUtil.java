/*
 * Used in order: getDevice picks the bonded device by a fixed hardware address, getSocket opens
 * and connects an RFCOMM socket to it, and sendData writes one payload and then closes both the
 * stream and the socket, so each send needs a fresh getSocket.
 */
package com.obberia.cpos.device.sunmi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 商米内置蓝牙打印机：通过 SPP 连接已配对的 "InnerPrinter" 并发送数据。
 */
public class BluetoothUtil {
    private static final UUID PRINTER_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final String INNER_PRINTER = "00:11:22:33:44:55";

    public static BluetoothAdapter getBTAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * 已配对设备中的内置打印机，没有则为 null
     */
    public static BluetoothDevice getDevice(BluetoothAdapter bluetoothAdapter) {
        // getBondedDevices gives an empty set when the adapter is off, so the result is then null.
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            if (INNER_PRINTER.equals(device.getAddress())) {
                return device;
            }
        }
        return null;
    }

    public static BluetoothSocket getSocket(BluetoothDevice device) throws IOException {
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(PRINTER_UUID);
        // connect blocks until the link is up and throws IOException if it cannot connect.
        socket.connect();
        return socket;
    }

    public static void sendData(byte[] bytes, BluetoothSocket socket) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(bytes, 0, bytes.length);
        out.close();
        socket.close();
    }
}
