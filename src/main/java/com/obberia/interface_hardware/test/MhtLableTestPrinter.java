/*
 * Connects to a label printer through the PrinterInstance SDK and prints a short TSPL text command
 * as a test. The constructor stores the wanted printer's identity in static fields and registers a
 * receiver that closes the connection when that device is detached. init either reuses a live
 * connection to the same device, or closes the old one and finds the matching attached device by
 * hashed identity. It then creates and opens the PrinterInstance on the UI thread, and its Handler
 * reports the connection state to the callback. testPrint needs the mPrinter created by init.
 */
package com.obberia.interface_hardware.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;

import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.security.MD5Utils;
import com.obberia.util.BaseUtil;
import com.mht.print.sdk.PrinterInstance;
import com.mht.print.sdk.TsplCommand;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 标签打印机
 */
public class MhtLableTestPrinter {

    private Context mContext = ApplicationUtil.getApp();
    private PrinterInstance mPrinter;

    private UsbDevice mDevice = null;
    /**
     * Static, so building another instance overwrites the identity this one compares against.
     */
    private static String mSerialNumber;
    private static String mManufacturerName;
    private static String mProductName;
    private static String mPidAndVid;

    private InitCallback mInitCallback;


    public interface InitCallback {

        void onInitCallback(boolean isSuccess, MhtLableTestPrinter mhtLableTestPrinter);
    }

    public MhtLableTestPrinter(String serialNumber, String pidAndVid, String manufacturerName, String productName) {
        mSerialNumber = serialNumber;
        mManufacturerName = manufacturerName;
        mProductName = productName;
        mPidAndVid = pidAndVid;
        filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        mContext.registerReceiver(myReceiver, filter);
    }

    /**
     *
     * @param mInitCallback
     */
    public void init(InitCallback mInitCallback) {

        this.mInitCallback = mInitCallback;

        /**
         *   the same device is already connected
         */
        if (mPrinter != null && mPidAndVid.equals(mDevice.getProductId() + "|" + mDevice.getVendorId()) && sameSerialNumber()) {
            // Reached only when mPrinter exists and both the product|vendor pair and the serial
            // match mDevice; sameSerialNumber covers the cases where a serial is missing.
            if (this.mInitCallback != null)
                this.mInitCallback.onInitCallback(true, MhtLableTestPrinter.this);
            return;
        }

        // A different printer is wanted: the old connection is closed, which also clears mDevice
        // before the search.
        if (mPrinter != null)
            close();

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

        // Only a toast is shown here; the callback is not called when no printer matches.
        if (mDevice == null) {
            AppHandler.showUIToast("标签打印机未找到");
            return;
        }

        //open the connection on the UI thread
        AppHandler.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // The Handler is created inside this Runnable on the UI thread, so it is bound to
                // the main looper. Connection messages arrive there after init has already
                // returned.
                mPrinter = new PrinterInstance(mContext, mDevice, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            //connect success
                            case 101:
                                if (mInitCallback != null)
                                    mInitCallback.onInitCallback(true, MhtLableTestPrinter.this);
                                LogUtil.I("connect success...");
                                break;

                            //connect failed
                            case 102:
                                if (mInitCallback != null)
                                    mInitCallback.onInitCallback(false, MhtLableTestPrinter.this);
                                LogUtil.I("connect failed...");
                                break;

                            //connect closed
                            case 103:
                                if (mInitCallback != null)
                                    mInitCallback.onInitCallback(false, MhtLableTestPrinter.this);
                                LogUtil.I("connect close...");
                                break;
                            default:
                                break;
                        }
                    }
                });

                /**
                 * 建立连接
                 */
                mPrinter.openConnection();
            }
        });
    }

    /**
     * 测试打印
     *
     * @return
     */
    public boolean testPrint() {
        /**
         * 构造命令
         */
        TsplCommand cmd = new TsplCommand();
        cmd.setText(0, 0, 1, 1, "打印测试");
        byte[] send = cmd.getCommand();
        // Needs mPrinter from init; a non-negative status counts as sent.
        int status = mPrinter.sendByteData(send);
        LogUtil.I("mPrinter send ：" + status);
        if (status >= 0)
            return true;
        else
            return false;
    }

    private boolean sameSerialNumber() {
        // Serials count as equal when both are present as judged by BaseUtil.isNull and are equal,
        // or when both are absent. One present and one absent means a different device. mDevice
        // must be set.
        boolean sameSerialNumber = !BaseUtil.isNull(mSerialNumber)
                && !BaseUtil.isNull(mDevice.getSerialNumber())
                && mSerialNumber.equals(mDevice.getSerialNumber());

        boolean bothNull = BaseUtil.isNull(mSerialNumber)
                && BaseUtil.isNull(mDevice.getSerialNumber());

        if (!sameSerialNumber && !bothNull)
            return false;
        else {
            LogUtil.I("sameSerialNumber: " + sameSerialNumber);
            LogUtil.I("mDevice.getSerialNumber(): " + mDevice.getSerialNumber());
            LogUtil.I("sameSerialNumber: " + sameSerialNumber);
            LogUtil.I("bothNull: " + bothNull);
            return true;
        }
    }

    /**
     * Clears mDevice and closes the SDK connection only when a printer exists; the receiver stays
     * registered.
     */
    public void close() {
        LogUtil.I("close()");
        if (mPrinter != null) {
            mDevice = null;
            mPrinter.closeConnection();
            mPrinter = null;
        }
    }

    private IntentFilter filter;
    private final BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.I("receiver is: " + action);
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {

            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // The attach branch does nothing. A detach of mDevice while connected tears the
                // connection down through close, so the next init searches again.
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                //避免多个设备时候出现错误。
                if (device != null && mPrinter != null && mPrinter.isConnected() && device.equals(mDevice))
                    close();
            }

        }
    };
}
