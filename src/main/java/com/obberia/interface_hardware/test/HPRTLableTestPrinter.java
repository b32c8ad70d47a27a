/*
 * Connects to a label printer through the HPRTPrinterHelper port calls and checks it with a single
 * call. One shared instance holds the wanted device's identity in static fields that every
 * getInstance call overwrites, so getInstance must be called for the wanted printer before init.
 * init finds the attached device whose hashed identity matches, opens the helper's port on it and
 * reports the result through the callback. A detach broadcast for that device triggers close.
 */
package com.obberia.interface_hardware.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.security.MD5Utils;
import com.mht.print.sdk.PrinterInstance;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import tspl.HPRTPrinterHelper;

public class HPRTLableTestPrinter {

    /**
     * Created lazily by getInstance with double-checked locking on the class.
     */
    private static HPRTLableTestPrinter uniqueInstance = null;

    private UsbDevice mDevice = null;
    /**
     * Static, so these always describe the printer from the most recent getInstance call.
     */
    private static String mSerialNumber;
    private static String mManufacturerName;
    private static String mProductName;
    private static String mPidAndVid;

    private PrinterInstance mPrinter;

    private InitCallback mInitCallback;

    private final Context mContext = ApplicationUtil.getApp();

    private IntentFilter filter;
    private boolean homed;

    /**
     * Registers myReceiver for attach and detach broadcasts on the application context.
     */
    public HPRTLableTestPrinter() {
        filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        mContext.registerReceiver(myReceiver, filter);
        homed = false;
    }

    /**
     * get instance
     *
     * @param serialNumber
     * @param pidAndVid
     * @param manufacturerName
     * @param productName
     * @return
     */
    public static HPRTLableTestPrinter getInstance(String serialNumber, String pidAndVid, String manufacturerName, String productName) {
        // The identity is stored before the instance check, so an existing instance also uses the
        // new values at its next init.
        mSerialNumber = serialNumber;
        mPidAndVid = pidAndVid;
        mManufacturerName = manufacturerName;
        mProductName = productName;

        if (uniqueInstance == null) {
            synchronized (HPRTLableTestPrinter.class) {
                if (uniqueInstance == null)
                    uniqueInstance = new HPRTLableTestPrinter();
            }
        }

        return uniqueInstance;
    }

    public interface InitCallback {

        void onInitCallback(boolean isSuccess, HPRTLableTestPrinter hprtLableTestPrinter);
    }

    private final BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.I("receiver is: " + action);
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {

            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // A null mPrinter also passes the check below, because close shuts the helper's
                // port in any case.
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                //避免多个设备时候出现错误。
                if (device != null && (mPrinter == null || mPrinter.isConnected()) && device.equals(mDevice))
                    close();
            }
        }
    };

    /**
     * @param mInitCallback
     */
    public void init(InitCallback mInitCallback) {

        this.mInitCallback = mInitCallback;

        // With mPrinter null the search always runs. Otherwise it runs only when the stored
        // pidAndVid, in product|vendor order, no longer matches mDevice.
        if (mPrinter == null || !mPidAndVid.equals(mDevice.getProductId() + "|" + mDevice.getVendorId())) {
            // Cleared first so a failed search leaves no stale device to open.
            mDevice = null;
            UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
            if (usbManager != null) {
                HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();

                LogUtil.D("U口device集合 : " + deviceList.size());

                for (Map.Entry<String, UsbDevice> next : deviceList.entrySet()) {
                    UsbDevice usbDevice = next.getValue();
                    String pid_vid = usbDevice.getProductId() + "|" + usbDevice.getVendorId();
                    String newUsbMd5 = "";
                    try {
                        // Depends only on the stored identity, so it gives the same hash for every
                        // device in the loop.
                        newUsbMd5 = MD5Utils.stringMD5(mPidAndVid + "|" + mSerialNumber + "|" + mManufacturerName + "|" + mProductName);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    String oldUsbMd5 = "";
                    try {
                        oldUsbMd5 = MD5Utils.stringMD5(pid_vid + "|" + usbDevice.getSerialNumber() + "|" + usbDevice.getManufacturerName() + "|" + usbDevice.getProductName());
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }

                    if (newUsbMd5.equals(oldUsbMd5)) {
                        //匹配，则使用对应标签打印机
                        mDevice = usbDevice;
                        break;
                    }
                }
            }

            // With no match, a toast is shown and the callback gets false; the port is not
            // touched.
            if (mDevice == null) {
                AppHandler.showUIToast("标签打印机未找到");
                if (this.mInitCallback != null)
                    this.mInitCallback.onInitCallback(false, HPRTLableTestPrinter.this);
                return;
            }
        }

        /**
         * 建立连接
         */
        try {
            // A result of 0 is treated as success. Any other value, or an exception, goes to the
            // callback as a failure.
            int i = HPRTPrinterHelper.PortOpen(ApplicationUtil.getApp().getApplicationContext(), mDevice);
            if (i != 0) {
                LogUtil.E("连接错误");
                if (this.mInitCallback != null)
                    this.mInitCallback.onInitCallback(false, HPRTLableTestPrinter.this);
            } else {
                if (this.mInitCallback != null)
                    this.mInitCallback.onInitCallback(true, HPRTLableTestPrinter.this);
                LogUtil.I("连接成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.mInitCallback != null)
                this.mInitCallback.onInitCallback(false, HPRTLableTestPrinter.this);
        }
    }

    /**
     * 测试打印
     *
     * @return
     */
    public boolean testPrint() {
        boolean success = false;

        try {
            // Any result other than -1 counts as success. Exceptions are only logged and leave the
            // result false.
            int leng = HPRTPrinterHelper.Home();
            if (leng != -1)
                success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Clears mDevice and the printer object only when mPrinter exists, then always closes the
     * helper's port and swallows any exception.
     */
    public void close() {
        if (mPrinter != null) {
            mDevice = null;
            mPrinter.closeConnection();
            mPrinter = null;
        }

        try {
            HPRTPrinterHelper.PortClose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
