/*
 * Checks whether a configured peripheral can currently be reached, with one method per connection
 * type. USB is checked by comparing identity hashes with the attached devices, Bluetooth by
 * connecting and closing a proxy, network by a single ping, and serial by whether the device path
 * exists. The methods are independent and keep no state between calls.
 */
package com.obberia.interface_hardware;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.serialport.SerialPortFinder;

import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.security.MD5Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * 检查各端口连接状态
 */
public class PortState {

    /**
     * Usb口连接状态
     * 对比传入的设备信息与当前USB设备信息的MD5值
     *
     * @return 连接成功or失败标记
     */
    public boolean isUsbPortOpen(int vendorId, int productId, String serialNumber, String manufacturerName, String productName) {
        boolean portOpen = false;

        UsbManager mUsbManager = (UsbManager) ApplicationUtil.getApp().getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = null;
        if (mUsbManager != null) {
            deviceList = mUsbManager.getDeviceList();
        }

        // Without a UsbManager there is no device list, and the result is false.
        if (deviceList == null) {
            return portOpen;
        }
        // Each identity joins productId, vendorId, serial number, manufacturer and product name
        // with "|", e.g. "8211|1155|SN1|Maker|Label", and the MD5 digests are compared.
        for (UsbDevice deviceTemp : deviceList.values()) {
            String deviceForDb = "", deviceForUsb = "";
            try {
                deviceForDb = MD5Utils.stringMD5(productId + "|" + vendorId + "|" + serialNumber + "|" + manufacturerName + "|" + productName);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            try {
                deviceForUsb = MD5Utils.stringMD5(deviceTemp.getProductId() + "|" + deviceTemp.getVendorId() + "|" + deviceTemp.getSerialNumber() + "|" + deviceTemp.getManufacturerName() + "|" + deviceTemp.getProductName());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                // Reading device details such as the serial number can throw SecurityException
                // without USB permission; that device is skipped and the scan goes on.
                LogUtil.w("usb device info not readable", e);
                continue;
            }
            if (deviceForDb.equals(deviceForUsb)) {
                portOpen = true;
                break;
            }
        }

        return portOpen;
    }

    /**
     * 蓝牙口连接状态
     *
     * @param address
     * @return 连接成功or失败标记
     */
    public boolean isBlePortOpen(String address) {
        boolean portOpen = false;

        // A new proxy is made for each call, and once connect is attempted the finally block
        // closes it, so no connection stays open.
        BluetoothProxy bleDevice = new BluetoothProxy();
        if (!bleDevice.isSupportBle()) {
            return portOpen;
        }
        if (!bleDevice.isEnable()) {
            return portOpen;
        }
        try {
            bleDevice.connect(address);
            // The port counts as open only if the socket reports connected after connect returns;
            // an IOException counts as unreachable.
            portOpen = bleDevice.isSocketConnect();
        } catch (IOException e) {
            LogUtil.w("connect exception", e);
        } finally {
            bleDevice.close();//关闭连接
        }
        return portOpen;
    }

    /**
     * 网络口连接状态
     *
     * @param ipAddress
     * @return 连接成功or失败标记
     */
    public boolean isNetPortOpen(String ipAddress) {
        //ping该设备IP地址
        boolean portOpen = false;
        Process p = null;
        BufferedReader in = null;

        try {
            // The ping sends one echo request (-c 1) with a 5-second deadline (-w 5). The array
            // form of exec passes ipAddress as a single argument without shell parsing.
            p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "5", ipAddress});
            in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // The output is drained so the child process cannot block on a full pipe before it
            // exits.
            while (in.readLine() != null) {
                continue;
            }
            int ret = p.waitFor();
            // Exit status 0 means a reply arrived; any other status, an exec failure or an
            // interruption leaves the result false.
            portOpen = ret == 0;
        } catch (IOException e) {
            // 执行失败时视为不可达
        } catch (InterruptedException e) {
            // 被中断时视为不可达
        } finally {
            // destroy also runs after a normal exit, which covers an interrupted wait where the
            // child may still be running.
            if (null != p) {
                p.destroy();
            }
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return portOpen;
    }

    /**
     * 串口连接状态
     *
     * @param description
     * @return 连接成功or失败标记
     */
    public boolean isSerialPortOpen(String description) {
        boolean portOpen = false;

        String[] deviceSource;
        SerialPortFinder finder = new SerialPortFinder();
        deviceSource = finder.getAllDevicesPath();
        // The match needs exact string equality with a path reported by SerialPortFinder, e.g.
        // "/dev/ttyS1"; no port is opened.
        for (String deviceTemp : deviceSource) {
            if (deviceTemp.equals(description)) {
                portOpen = true;
                break;
            }
        }

        return portOpen;
    }

}
