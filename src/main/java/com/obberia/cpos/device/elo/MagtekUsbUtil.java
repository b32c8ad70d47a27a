/*
 * Finds the first attached USB device whose vendor id equals MAGTEK_VENDOR_ID and uses it two
 * ways: isMsrInKbMode only reads its interface descriptors without opening it, while setToHidMode
 * opens it, claims interface 0 and sends two feature reports through sendFeatureReport. Each call
 * looks the device up again, so nothing is cached between calls.
 */
package com.obberia.cpos.device.elo;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.obberia.library.helper.LogUtil;

/**
 * MagTek USB 刷卡器：判断是否处于键盘模式，并切换到 HID 模式（设置接口类型属性后复位）。
 * 没有刷卡器或没有USB权限时不做任何事。
 */
public class MagtekUsbUtil {
    private static final int MAGTEK_VENDOR_ID = 0x0801;
    private static final int HID_PROTOCOL_KEYBOARD = 1;
    private static final int CMD_SET_PROPERTY = 0x01;
    private static final int CMD_RESET = 0x02;
    private static final int PROPERTY_INTERFACE_TYPE = 0x10;
    private static final int INTERFACE_TYPE_HID = 0x00;
    private static final int REPORT_SIZE = 24;

    private final UsbManager usbManager;

    public MagtekUsbUtil(Context context) {
        // getSystemService may give null, which findReader treats as no reader attached.
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    private UsbDevice findReader() {
        if (usbManager == null) {
            return null;
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (device.getVendorId() == MAGTEK_VENDOR_ID) {
                return device;
            }
        }
        return null;
    }

    /**
     * 刷卡器以USB键盘方式枚举时为键盘模式
     */
    public boolean isMsrInKbMode() {
        UsbDevice device = findReader();
        if (device == null) {
            return false;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            // Keyboard mode when any interface is HID class with the keyboard protocol; a device
            // with only other interfaces reports false.
            if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_HID
                    && usbInterface.getInterfaceProtocol() == HID_PROTOCOL_KEYBOARD) {
                return true;
            }
        }
        return false;
    }

    public void setToHidMode() {
        UsbDevice device = findReader();
        if (device == null || device.getInterfaceCount() == 0) {
            return;
        }
        // openDevice needs this permission, so without it the method returns early; no permission
        // request is made here.
        if (!usbManager.hasPermission(device)) {
            LogUtil.I("MagTek 刷卡器没有USB权限");
            return;
        }
        UsbInterface usbInterface = device.getInterface(0);
        UsbDeviceConnection connection = usbManager.openDevice(device);
        if (connection == null) {
            LogUtil.E("MagTek 刷卡器打开失败");
            return;
        }
        try {
            // force true lets Android detach a kernel driver already bound to the interface so the
            // claim can succeed.
            connection.claimInterface(usbInterface, true);
            sendFeatureReport(connection, usbInterface, new byte[]{CMD_SET_PROPERTY, 2, PROPERTY_INTERFACE_TYPE, INTERFACE_TYPE_HID});
            sendFeatureReport(connection, usbInterface, new byte[]{CMD_RESET, 0});
            connection.releaseInterface(usbInterface);
        } finally {
            connection.close();
        }
    }

    /**
     * HID SET_REPORT（特征报告）
     */
    private void sendFeatureReport(UsbDeviceConnection connection, UsbInterface usbInterface, byte[] command) {
        // Commands shorter than 24 bytes are zero-padded; one longer than 24 would make arraycopy
        // throw.
        byte[] report = new byte[REPORT_SIZE];
        System.arraycopy(command, 0, report, 0, command.length);
        // Standard HID class request: 0x21 is host-to-interface class, 0x09 is SET_REPORT, 0x0300
        // is a feature report with id 0, the index is the interface number, and the timeout is
        // 1000 ms.
        int result = connection.controlTransfer(0x21, 0x09, 0x0300, usbInterface.getId(), report, report.length, 1000);
        // A failure is only logged with the command's first byte; setToHidMode still goes on to
        // the next command.
        if (result < 0) {
            LogUtil.E("MagTek 命令发送失败：" + command[0]);
        }
    }
}
