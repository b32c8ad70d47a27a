/*
 * Prints converted order bitmaps on a USB label printer that is picked out of the attached devices
 * by a configured signature. getInstance stores the product and vendor ids, serial number,
 * manufacturer and product name in static fields and builds the single instance once. The
 * constructor registers a receiver for USB attach and detach broadcasts. sendData finds a matching
 * device when needed, shows a toast and returns if there is none, then opens the UsbAdmin link,
 * renders the config and data pair to a bitmap, prints it and closes the link. close, which the
 * detach receiver also calls, drops the chosen device and closes the link.
 */
package com.obberia.interface_hardware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Pair;

import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.security.MD5Utils;
import com.obberia.util.print_order_2_bitmap.IConverter;
import com.obberia.util.print_order_2_bitmap.IConverterBitmapUtils;
import com.mht.print.sdk.PrinterInstance;
import com.ninzet.escsdk.UsbAdmin;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 标签打印机
 */
public class TPMLablePrinter {
    /**
     * These four static values form the device signature that sendData matches against. Every
     * getInstance call replaces them, even when the instance already exists.
     */
    private static String mPidAndVid;
    private static String mSerialNumber;
    private static String mManufacturerName;
    private static String mProductName;
    private final Context mContext;
    private UsbDevice mDevice = null;
    private PrinterInstance mPrinter;

    private static TPMLablePrinter uniqueInstance;

    /**
     * Only the first call constructs the object and registers its receiver. Later calls just
     * update the signature fields, so the most recent arguments decide which device the next
     * sendData looks for.
     */
    public static TPMLablePrinter getInstance(String serialNumber, String pidAndVid, String manufacturerName, String productName) {
        mSerialNumber = serialNumber;
        mPidAndVid = pidAndVid;
        mManufacturerName = manufacturerName;
        mProductName = productName;
        if (uniqueInstance == null) {
            synchronized (TPMLablePrinter.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new TPMLablePrinter();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * Instance field initializers such as filter and myReceiver run before this body, so both are
     * already set here even though they are declared further down. The receiver is registered on
     * the application context and is never unregistered by this class.
     */
    public TPMLablePrinter() {
        mContext = ApplicationUtil.getApp();
        //注册广播接收者
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);//拔出状态
        mContext.registerReceiver(myReceiver, filter);//注册
        mUsbAdmin = new UsbAdmin(mContext);
    }

    // 定义广播接收器
    private final BroadcastReceiver myReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.I("receiver is: " + action);
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {

            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // A detach closes the printer only when the device equals the one chosen in
                // sendData and mPrinter reports a live connection. Every other detach, and every
                // attach, is only logged.
                if (null != device && mPrinter != null && mPrinter.isConnected() && device.equals(mDevice)) {
                    close();
                }
            }
        }
    };
    private IntentFilter filter = new IntentFilter();

    public UsbAdmin mUsbAdmin;

    /**
     * 查找配置的标签打印机，将转换后的位图通过USB打印
     */
    public void sendData(Pair<IConverter.Config, List<IConverter.Data>> pair) {
        // The lookup runs when mPrinter is null or when the cached device's product and vendor ids
        // differ from the configured pair. For example, "100|200" does not match a cached device
        // with product id 100 and vendor id 300.
        if (mPrinter == null || (!mPidAndVid.equals(mDevice.getProductId() + "|" + mDevice.getVendorId()))) {
            mDevice = null;
            UsbManager mManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
            if (mManager != null) {
                HashMap<String, UsbDevice> deviceList = mManager.getDeviceList();
                LogUtil.D("U口device集合 : " + deviceList.size());
                Iterator<Map.Entry<String, UsbDevice>> deviceIterator = deviceList.entrySet().iterator();
                while (deviceIterator.hasNext()) {
                    UsbDevice device = deviceIterator.next().getValue();
                    String pidAndVid = device.getProductId() + "|" + device.getVendorId();
                    String serialNumber = device.getSerialNumber();
                    String manufacturerName = device.getManufacturerName();
                    String productName = device.getProductName();
                    String s1 = "";
                    try {
                        // Both sides are joined in the same order with '|' and then hashed. A
                        // device matches only when its product id, vendor id, serial number,
                        // manufacturer and product name give the same string as the configured
                        // values.
                        s1 = MD5Utils.stringMD5((mPidAndVid + "|" + mSerialNumber + "|" + mManufacturerName + "|" + mProductName));
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    String s2 = "";
                    try {
                        s2 = MD5Utils.stringMD5((pidAndVid + "|" + serialNumber + "|" + manufacturerName + "|" + productName));
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    // The first matching device wins; with no match mDevice stays null.
                    if (s1.equals(s2)) {
                        mDevice = device;
                        break;
                    }
                }
            }
            // The toast and early return happen when no device has been found on this call.
            if (mDevice == null) {
                AppHandler.showUIToast("标签打印机未找到");
                return;
            }
        }
        // A failed open is only logged. The bitmap step below still runs, and its own failure is
        // caught separately.
        try {
            mUsbAdmin.openUsb();//开启USB连接
            LogUtil.I("连接成功");
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil.E("连接错误");
        }

        try {
            // The converter pair is rendered to one bitmap and sent with a left offset of 0. The
            // USB link is closed again right after each job.
            Bitmap bitmap = IConverterBitmapUtils.getBitmapByIConverter(pair);
            mUsbAdmin.addLeftAbsPrtBmpOG(bitmap, 0);
            mUsbAdmin.closeUsb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close() {
        // The device and printer are cleared only when a printer instance exists, but closeUsb is
        // attempted on every call.
        if (mPrinter != null){
            mDevice = null;
            mPrinter.closeConnection();
            mPrinter = null;
        }
        //关闭USB连接
        try {
            mUsbAdmin.closeUsb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
