/*
 * Sends a test print to a USB label printer through a vendor SDK, using a lazily created
 * singleton. The constructor initializes the SDK and registers a receiver for the permission
 * action. init finds the device by comparing MD5 hashes of identity strings. It reports success at
 * once if permission is held; otherwise it requests permission and blocks until the receiver
 * reports the result and releases the latch. testPrint connects to the chosen device when needed
 * and prints a CPCL page.
 */
package com.obberia.interface_hardware.test;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.security.MD5Utils;
import com.brirorex.printer.jxapi.JXUsbAPI;
import com.brirorex.printer.jxsdk.JXPrinter;

import java.security.NoSuchAlgorithmException;
import java.util.concurrent.CountDownLatch;

public class XjLableTestPrinter {

    /**
     * Created on the first getInstance call.
     */
    private static XjLableTestPrinter uniqueInstance = null;
    private static final int timeOut = 1000;
    private static final String ACTION_USB_PERMISSION = "com.usb.xinjie.test.USB_PERMISSION";
    /**
     * Attach and detach actions are also registered, but only the permission action passes the
     * check below.
     */
    private final BroadcastReceiver mUsbDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (device != null) {
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            LogUtil.I("usbDeviceName:" + device.getDeviceName() + "获得了权限");
                            // usbDevice is set only when permission is granted.
                            usbDevice = device;
                            if (mInitCallback != null) {
                                mInitCallback.onInitCallback(true, XjLableTestPrinter.this);
                            }

                        } else {
                            if (mInitCallback != null) {
                                mInitCallback.onInitCallback(false, XjLableTestPrinter.this);
                            }
                        }
                    } else {
                        if (mInitCallback != null) {
                            mInitCallback.onInitCallback(false, XjLableTestPrinter.this);
                        }
                    }
                    // Counted down for every permission outcome, which releases setPidAndVid.
                    if (latch != null) {
                        latch.countDown();
                    }
                }
            }
        }
    };
    /**
     * A single count-1 latch shared by every permission request for the whole life of the
     * instance.
     */
    private final CountDownLatch latch = new CountDownLatch(1);
    private JXPrinter jxPrinter;
    private Context context;
    private JXUsbAPI jxUsbAPI;
    private UsbManager mUsbManager;
    private UsbDevice usbDevice;

    /**
     * Private, so instances come only from getInstance; the receiver stays registered for the life
     * of the instance.
     */
    private XjLableTestPrinter() {
        context = ApplicationUtil.getApp();
        JXPrinter.init(context, false);
        jxUsbAPI = JXUsbAPI.getDefault(context);
        jxPrinter = new JXPrinter(jxUsbAPI);
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        context.registerReceiver(mUsbDeviceReceiver, filter);
    }

    public static XjLableTestPrinter getInstance() {
        if (uniqueInstance == null) {
            synchronized (XjLableTestPrinter.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new XjLableTestPrinter();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * The callback fires from setPidAndVid or the receiver. It does not fire if no device matches
     * or if jxUsbAPI or firm is null.
     */
    public void init(String newPidAndVid, String firm, String product, String version, InitCallback callback) {
        this.mInitCallback = callback;
        setPidAndVid(newPidAndVid, firm, product, version);
    }

    /**
     * Compares the hash of firm|machNo|product|version, where machNo receives init's newPidAndVid,
     * with the hash of pid|vid|serial|manufacturer|product name.
     */
    private void setPidAndVid(String machNo, String firm, String product, String version) {
        if (jxUsbAPI == null || firm == null) {
            return;
        }
        for (UsbDevice device : jxUsbAPI.getDevices()) {
            String id = device.getProductId() + "|" + device.getVendorId();
            String dev = "";
            String actual = "";
            try {
                dev = MD5Utils.stringMD5(firm + "|" + machNo + "|" + product + "|" + version);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            try {
                actual = MD5Utils.stringMD5(id + '|' + device.getSerialNumber() + '|' + device.getManufacturerName() + '|' + device.getProductName());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            if (dev.equals(actual)) {
                // A device that already has permission is stored and reported as a success
                // immediately.
                if (mUsbManager.hasPermission(device)) {
                    usbDevice = device;
                    if (mInitCallback != null) {
                        mInitCallback.onInitCallback(true, this);
                    }
                    return;
                }
                // Uses request code 0 and no flags; the broadcast reaches mUsbDeviceReceiver
                // through the action registered in the constructor.
                PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
                mUsbManager.requestPermission(device, mPermissionIntent);
                //等待响应返回
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    LogUtil.w("usb apply interrupt", e);
                }
                // Stops after the first matching device, whatever the permission result was.
                break;
            }
        }
    }

    /**
     * Reuses the SDK connection when it is already open. Otherwise it opens usbDevice, which is
     * null unless setPidAndVid found an already-permitted device or permission was granted.
     */
    public boolean testPrint() {
        if (jxUsbAPI.isConnected()) {
            return printNow();
        }
        //尝试连接
        boolean conRet = jxUsbAPI.openConnection(usbDevice);
        // If opening fails, returns false without printing.
        if (conRet) {
            return printNow();
        }
        return false;
    }

    /**
     * Flushes the SDK's read buffer first, then sets up a 320 by 320 CPCL page and draws the text
     * at the origin with size 24. The SDK's print result is returned.
     */
    private boolean printNow() {
        jxUsbAPI.flushReadBuffer();
        jxPrinter.cpcl_pageSetup(320, 320);
        jxPrinter.cpcl_drawText(0, 0, "打印测试", 24, 0, 0, false, false);
        boolean testResult = jxPrinter.cpcl_print(0, 0);
        LogUtil.I("testResult: " + testResult);
        return testResult;
    }

    /**
     * Set by init and read by setPidAndVid and the receiver.
     */
    private InitCallback mInitCallback;

    /**
     * Reports the outcome together with the singleton instance.
     */
    public interface InitCallback {
        void onInitCallback(boolean success, XjLableTestPrinter xjLableTestPrinter);
    }
}
