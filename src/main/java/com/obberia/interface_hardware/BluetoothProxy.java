/*
 * Wraps the default Bluetooth adapter and a single RFCOMM socket, so callers can check and enable
 * Bluetooth, list bonded devices, scan, bond, connect to a device by MAC address and write raw
 * bytes to it. isSupportBle stores the adapter and must be called before the other adapter
 * methods, which use it without a null check. connect opens the socket and its output stream,
 * writeData sends bytes through that stream, and close releases both.
 */
package com.obberia.interface_hardware;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.obberia.library.helper.LogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

public class BluetoothProxy {
    private OutputStream os;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothDevice bluetoothDevice;
    private BluetoothSocket bluetoothSocket;
    private String mac;
    /**
     * The well-known Serial Port Profile UUID, used to open an RFCOMM channel to the printer.
     */
    private final static UUID PRINTER_SERVICE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public void close(){
        try {
            closeConn();
        }catch (IOException e){
            LogUtil.w("close fail", e);
        }
    }

    public boolean isSupportBle() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null;
    }
    public boolean isEnable(){
         return bluetoothAdapter.isEnabled();
    }

    public boolean openLocalBle() {

        if (!bluetoothAdapter.isEnabled()) {
            // enable only starts turning Bluetooth on; its result says whether that request was
            // accepted, not that the adapter is already on.
            return  bluetoothAdapter.enable();
        }
        return true;
    }

    private boolean closeLocalBle() {
        return  bluetoothAdapter.disable();
    }

    public Set<BluetoothDevice> getBondDeviceList(){
        return bluetoothAdapter.getBondedDevices();
    }

    public String getMac(){
        return mac;
    }

    public boolean isSocketConnect(){
        if(bluetoothSocket == null){
            return false;
        }
        return bluetoothSocket.isConnected();
    }
    /**
     *
     * connect bluetooth
     */
    public boolean connect(String blueToothMac) throws IOException {
        // The address is stored before it is validated, so getMac returns the last requested
        // address even when connect rejected it.
        this.mac = blueToothMac;
        if (BluetoothAdapter.checkBluetoothAddress(blueToothMac)) {
            bluetoothDevice = bluetoothAdapter.getRemoteDevice(blueToothMac);
            bluetoothSocket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(PRINTER_SERVICE_UUID);
            // Blocks until the link is up or throws IOException, which reaches the caller.
            bluetoothSocket.connect();
            os = bluetoothSocket.getOutputStream();
            return true;
        }
        LogUtil.E("蓝牙mac地址错误");
        return false;
    }

    /***
     *
     * @param data
     * @throws IOException
     */
    public void writeData(byte[] data) throws IOException {
        // Writes are dropped without error when no connection exists or the data is empty.
        if (bluetoothSocket == null || os == null) {
            return;
        }
        if (data == null || data.length <= 0) {
            return;
        }
        os.write(data, 0, data.length);
        os.flush();
    }

    /***
     *
     * @throws IOException
     */
    private void closeConn() throws IOException {
        if (os != null) {
            os.close();
            // Clearing the references makes a second close do nothing and makes writeData return
            // early.
            os = null;
        }
        if (bluetoothSocket != null) {
            bluetoothSocket.close();
            bluetoothSocket = null;
        }
    }

    public void scanDevice(){
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
    }

    public void stopScan(){
        bluetoothAdapter.cancelDiscovery();
    }

    public boolean createMatchProcess(BluetoothDevice device){
        return device.createBond();
    }
}
