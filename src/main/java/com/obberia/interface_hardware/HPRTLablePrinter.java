/*
 * Drives a USB label printer through the HPRTPrinterHelper port API and prints one rendered bitmap
 * per sendData call. getInstance stores the expected device identity in static fields and returns
 * one shared instance. sendData looks up the matching USB device, opens the port and sends the
 * layout and print commands. A device matches when the MD5 of its product id, vendor id, serial
 * number, manufacturer and product name, joined by "|", equals the MD5 of the stored values. A
 * receiver registered at construction calls close when the held device is detached while mPrinter
 * is connected.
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

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tspl.HPRTPrinterHelper;

/**
 * HPRT 标签打印机
 */
public class HPRTLablePrinter {
    /**
     * Application context, used for receiver registration and the USB system service, so no
     * Activity is referenced.
     */
    private final Context mContext = ApplicationUtil.getApp();
    private static HPRTLablePrinter uniqueInstance;

    private UsbDevice mDevice = null;
    private PrinterInstance mPrinter;

    //保存标签打印机相关信息
    private static String mSerialNumber;
    /**
     * These identity fields are static, so every getInstance call overwrites what the single
     * instance matches against.
     */
    private static String mPidAndVid;
    private static String mManufacturerName;
    private static String mProductName;
    /**
     * Once set, this stays true after close as well, so Home runs at most once for the life of
     * this instance.
     */
    private boolean homed;

    /**
     * USB设备拔出时关闭当前连接
     */
    private final BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            LogUtil.I("receiver is: " + act);
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(act)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // Comparing with mDevice keeps unrelated USB detach events from closing the
                // printer; attach events are registered but take no action here.
                if (device != null && null != mPrinter && mPrinter.isConnected() && device.equals(mDevice)) {
                    close();
                }
            }
        }
    };
    private IntentFilter filter = new IntentFilter();

    /**
     * Each construction registers its own receiver; getInstance limits this to one shared
     * instance.
     */
    public HPRTLablePrinter() {
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        mContext.registerReceiver(myReceiver, filter);
        homed = false;
    }


    /**
     * The identity is assigned before the null check, so different printer details retarget the
     * existing instance on its next sendData; the locked second check creates the instance at most
     * once.
     */
    public static HPRTLablePrinter getInstance(String serialNumber, String PidAndVid, String mManufacturerName,
                                               String mProductName) {
        HPRTLablePrinter.mSerialNumber = serialNumber;
        HPRTLablePrinter.mPidAndVid = PidAndVid;
        HPRTLablePrinter.mManufacturerName = mManufacturerName;
        HPRTLablePrinter.mProductName = mProductName;
        if (null == uniqueInstance) {
            synchronized (HPRTLablePrinter.class) {
                if (null == uniqueInstance) {
                    uniqueInstance = new HPRTLablePrinter();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * resource.first supplies the label width, height and gap, and the whole pair goes to
     * IConverterBitmapUtils. Port, layout and print errors inside the try are logged, not thrown.
     */
    public void sendData(Pair<IConverter.Config, List<IConverter.Data>> resource) {
        // A USB search runs when mPrinter is null or when the held device's "productId|vendorId"
        // string, e.g. "8211|1155", differs from the stored one.
        if (null == mPrinter || !mPidAndVid.equals(mDevice.getProductId() + "|" + mDevice.getVendorId())) {
            //未找到标签机直接退出
            mDevice = null;
            UsbManager mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
            if (mUsbManager != null) {
                HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
                LogUtil.D("U口device集合 : " + deviceList.size());
                // The first attached device whose identity hash matches is kept; the device map's
                // iteration order decides between duplicates.
                for (Map.Entry entry : deviceList.entrySet()) {
                    UsbDevice deviceTemp = (UsbDevice) entry.getValue();
                    String pidAndVid = deviceTemp.getProductId() + "|" + deviceTemp.getVendorId();
                    String deviceForDb = "", deviceForUsb = "";
                    try {
                        deviceForDb = MD5Utils.stringMD5(mPidAndVid + "|" + mSerialNumber + "|" + mManufacturerName + "|" + mProductName);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    try {
                        deviceForUsb = MD5Utils.stringMD5(pidAndVid + "|" + deviceTemp.getSerialNumber() + "|" + deviceTemp.getManufacturerName() + "|" + deviceTemp.getProductName());
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    if (deviceForDb.equals(deviceForUsb)) {
                        mDevice = deviceTemp;
                        break;
                    }
                }
            }
            // Still null means no attached device matched, so the user gets a toast and nothing is
            // printed.
            if (null == mDevice) {
                AppHandler.showUIToast("标签打印机未找到");
                return;
            }
        }
        // PortOpen returns 0 on success; any other code logs an error and ends this print.
        try {
            //打开端口
            if (0 != HPRTPrinterHelper.PortOpen(ApplicationUtil.getApp().getApplicationContext(), mDevice)) {
                LogUtil.E("连接错误");
                return;
            } else {
                LogUtil.I("连接成功");
            }
            if (!homed) {//仅首次连接时回零位
                homed = true;
                HPRTPrinterHelper.Home();//自动寻纸。回零位
            }
            //设置打印规格
            if (-1 == HPRTPrinterHelper.printAreaSize(resource.first.getWidth() + "", resource.first.getHeight() + "")) {
                // A return of -1 from printAreaSize ends the job before the bitmap is built.
                return;
            }
            // The command order after this is Gap, CLS, printImage at origin 0,0, then Print with
            // "1","1".
            Bitmap bmp = IConverterBitmapUtils.getBitmapByIConverter(resource);
            //设置纸张间隙
            HPRTPrinterHelper.Gap(resource.first.getGap() + "", "0");
            //清除打印缓冲区
            HPRTPrinterHelper.CLS();
            // The printImage and Print results are only logged, so a failed transfer does not stop
            // the method.
            LogUtil.I("printImage: " + HPRTPrinterHelper.printImage("0", "0", bmp, true, false, 0));
            LogUtil.I("print: " + HPRTPrinterHelper.Print("1", "1"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mDevice is cleared only when a PrinterInstance exists, which forces a fresh USB search on
     * the next sendData. PortClose is attempted every time, and its exceptions are swallowed.
     */
    public void close() {
        if (null != mPrinter) {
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
