/*
 * Sends a test print to a USB label printer through the Android USB host API. init finds the
 * printer by comparing an MD5 of the caller's identifiers with an MD5 built from each attached
 * device's product id, vendor id, serial number, manufacturer and product name. It then opens the
 * device. If permission is missing, openUsbPort registers mReceiver, asks for permission and
 * blocks on a latch; the receiver calls openUsbPort again once permission is granted. Opening
 * claims interface 0 and stores its bulk endpoints in fields that testPrint, portIsOpen and
 * closePort all share. Outcomes reach the caller through InitCallback.
 */
package com.obberia.interface_hardware.test;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.obberia.esc_pos.TscCmdUtil;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.security.MD5Utils;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import net.posprinter.utils.DataForSendToPrinterTSC;

public class XinYeLableTestPrinter {

    /**
     * Handles the result of the permission request made in openUsbPort. On a grant with a device,
     * it unregisters itself and calls openUsbPort again, which now passes the permission check and
     * opens the device. A denial or a missing device reports false.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    // Overwrites usbDevice with the broadcast's device, which may be null.
                    usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (usbDevice != null) {
                            LogUtil.I("apply permission success");
                            // Unregistered here because openUsbPort registers the receiver again
                            // on every permission request.
                            mContext.unregisterReceiver(this);
                            openUsbPort();

                        } else {
                            if (mInitCallback != null) {
                                mInitCallback.onInitCallback(false, XinYeLableTestPrinter.this);
                            }
                        }

                    } else {
                        if (mInitCallback != null) {
                            mInitCallback.onInitCallback(false, XinYeLableTestPrinter.this);
                        }
                        LogUtil.I("permission denied for device " + usbDevice);
                    }
                }
                // Counted down whatever the outcome, so the thread blocked in openUsbPort always
                // resumes.
                if (latch != null) {
                    latch.countDown();
                }
            }
        }
    };

    private static final String ACTION_USB_PERMISSION = "com.xinye.test.usbdevice.USB_PERMISSION";
    private final Context mContext;
    private final UsbManager usbManager;
    private UsbDeviceConnection mConnection;
    /**
     * The product string from the last init, used to notice that a different printer was
     * requested.
     */
    private String pidAndVid;
    private UsbDevice usbDevice;
    private UsbInterface mIntf;
    private UsbEndpoint mEndOut;
    private UsbEndpoint mEndIn;
    /**
     * Replaced with a fresh count-1 latch for each permission request.
     */
    private CountDownLatch latch;
    private InitCallback mInitCallback;

    public XinYeLableTestPrinter() {
        mContext = ApplicationUtil.getApp();
        usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
    }

    /**
     * There are three cases. If a previous product differs from this one (say "A" then "B"), the
     * old port is closed and the device is found and opened again. Otherwise, on the first call or
     * with the same product, an open port reports success without searching again. A port that is
     * not open is searched for and reopened.
     */
    public void init(String firm, String product, String version, String machNo, InitCallback callback) {
        this.mInitCallback = callback;
        if (pidAndVid != null && !pidAndVid.equals(product)) {
            LogUtil.I("已更换标签打印机");
            closePort();
            // The positional order of these arguments sets the order of the fields that
            // setPidAndVid hashes for comparison.
            setPidAndVid(product, firm, version, machNo);
            openUsbPort();

        } else {
            if (portIsOpen()) {
                LogUtil.I("xinye lable printer connect");
                if (mInitCallback != null) {
                    mInitCallback.onInitCallback(true, this);
                }

            } else {
                LogUtil.I("xinye lable printer disconnect");
                setPidAndVid(product, firm, version, machNo);
                openUsbPort();
            }
        }
    }

    /**
     * Stores the first attached device whose hash equals the hash of the arguments joined with
     * "|", then stops searching. If nothing matches, usbDevice keeps its earlier value.
     */
    public void setPidAndVid(String newPidAndVid, String firm, String product, String version) {
        pidAndVid = newPidAndVid;
        HashMap<String, UsbDevice> devices = usbManager.getDeviceList();
        for (UsbDevice device : devices.values()) {
            String id = device.getProductId() + "|" + device.getVendorId();
            String dev = "";
            String actual = "";
            try {
                // If MD5 is unavailable the exception is printed and the string stays empty.
                dev = MD5Utils.stringMD5(newPidAndVid + "|" + firm + "|" + product + "|" + version);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            try {
                // Null identity fields are concatenated as the text "null", so they still take
                // part in the comparison.
                actual = MD5Utils.stringMD5(id + '|' + device.getSerialNumber() + '|' + device.getManufacturerName() + '|' + device.getProductName());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            if (dev.equals(actual)) {
                usbDevice = device;
                break;
            }
        }
    }

    /**
     * Sends a TSC TEXT command at origin 0,0 with the simplified-Chinese font, no rotation and 1x1
     * scale. Returns false without sending anything unless a device, connection and OUT endpoint
     * are all set.
     */
    public boolean testPrint() {
        boolean printResult = true;
        byte[] bytesToSend = DataForSendToPrinterTSC.text(0, 0, TscCmdUtil.FONTTYPE.SIMPLIFIED_CHINESE.getValue(), TscCmdUtil.ROTATION.ROTATION_0.getValue(), 1, 1, "打印测试");
        if (usbDevice == null || mConnection == null || mEndOut == null) {
            printResult = false;
        } else {
            LogUtil.I("data length:" + bytesToSend.length);
            // Payloads above 64 bytes are sent as 64-byte bulk packets. For example, 150 bytes
            // gives 150/64 = 2, plus 1 for the remainder of 22, so 3 packets.
            if (bytesToSend.length > 64) {
                int ret;
                int sendCount = bytesToSend.length / 64;
                if (bytesToSend.length % 64 > 0) {
                    sendCount++;
                }
                for (int i = 0; i < sendCount; i++) {
                    // The range can run past the end of the data: for 150 bytes the third chunk is
                    // 128..192, and copyOfRange fills bytes 150..191 with zeros.
                    byte[] buffer = Arrays.copyOfRange(bytesToSend, i * 64, (i + 1) * 64);
                    ret = mConnection.bulkTransfer(mEndOut, buffer, buffer.length, 1000);
                    LogUtil.I("ret:" + ret);
                    // A negative return means the transfer failed or timed out; the remaining
                    // chunks are not sent.
                    if (ret < 0) {
                        printResult = false;
                        break;
                    }
                }
            } else {
                int ret = mConnection.bulkTransfer(mEndOut, bytesToSend, bytesToSend.length, 1000); //1000是超时时间
                LogUtil.I("ret:" + ret);
                if (ret < 0) {
                    printResult = false;
                }
            }
        }
        return printResult;
    }

    private void openUsbPort() {
        if (usbDevice == null) {
            LogUtil.E("usb device is null");
            if (mInitCallback != null) {
                mInitCallback.onInitCallback(false, this);
            }
            return;
        }
        // Without permission, this only requests it and waits; the actual open happens in the
        // nested call from mReceiver.
        if (!usbManager.hasPermission(usbDevice)) {
            LogUtil.I("usb device have not usb permission");
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            mContext.registerReceiver(mReceiver, filter);
            Intent intent = new Intent(ACTION_USB_PERMISSION);
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
            latch = new CountDownLatch(1);
            usbManager.requestPermission(usbDevice, mPermissionIntent);
            try {
                // Blocks the calling thread until the receiver counts down or the thread is
                // interrupted.
                latch.await();
            } catch (InterruptedException e) {
                LogUtil.w("p interupt", e);
            }
            return;
        }
        UsbInterface intf = null;
        // Only the device's first interface is used.
        if (usbDevice.getInterfaceCount() > 0) {
            intf = usbDevice.getInterface(0);
            intf.getInterfaceClass();
        }
        if (intf != null) {
            mIntf = intf;

            // 创建链接
            mConnection = null;
            UsbDeviceConnection connection = usbManager.openDevice(usbDevice);
            mConnection = connection;
            // If openDevice returns null or claimInterface fails, the endpoints are not set, so
            // testPrint later returns false.
            if (connection != null) {
                // Passing true forces the kernel driver to detach so the interface can be claimed.
                if (connection.claimInterface(intf, true)) {

                    for (int i = 0; i < intf.getEndpointCount(); i++) {
                        UsbEndpoint ep = intf.getEndpoint(i);
                        // Only bulk endpoints are kept; if there are several in one direction, the
                        // last one wins.
                        if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                            if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                                mEndOut = ep;
                            } else {
                                mEndIn = ep;
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever permission was held, so success here means an open was attempted;
        // testPrint checks the connection fields on its own.
        if (mInitCallback != null) {
            mInitCallback.onInitCallback(true, this);
        }
    }

    /**
     * Returns false when nothing was opened. Clearing the endpoints makes portIsOpen and testPrint
     * treat the port as closed, while usbDevice and mIntf are kept.
     */
    public boolean closePort() {
        if (mIntf != null && mConnection != null) {
            mEndIn = null;
            mEndOut = null;
            mConnection.releaseInterface(mIntf);
            mConnection.close();
            mConnection = null;
            return true;
        }
        return false;
    }

    /**
     * Open means both endpoints are set and the device's name is still in the list of attached
     * printer-class devices, which catches an unplugged printer.
     */
    private boolean portIsOpen() {
        boolean connect = false;
        if (usbDevice != null && mEndOut != null && mEndIn != null) {
            LogUtil.D("mend out is not null");
            List<String> tem = getUsbPathNames();
            if (tem != null && tem.size() > 0) {
                for (String item : tem) {
                    if (item.equals(usbDevice.getDeviceName())) {
                        connect = true;
                        break;
                    }
                }
            } else {
                LogUtil.D("tem is invlid");
            }
        }
        return connect;
    }

    /**
     * Returns null, not an empty list, when no device matches.
     */
    private List<String> getUsbPathNames() {
        List<String> usbPathNames = new ArrayList<>();
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        for (UsbDevice usb : deviceList.values()) {
            for (int i = 0; i < usb.getInterfaceCount(); i++) {
                // Interface class 7 with subclass 1 is the USB printer class; each device is added
                // at most once.
                if (usb.getInterface(i).getInterfaceClass() == 7 && usb.getInterface(i).getInterfaceSubclass() == 1) {
                    usbPathNames.add(usb.getDeviceName());
                    break;
                }
            }
        }
        return usbPathNames.size() == 0 ? null : usbPathNames;
    }

    /**
     * Reports the outcome together with this instance.
     */
    public interface InitCallback {
        void onInitCallback(boolean success, XinYeLableTestPrinter xinYeLableTestPrinter);
    }
}
