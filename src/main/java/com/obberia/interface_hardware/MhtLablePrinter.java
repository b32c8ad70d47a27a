/*
 * Keeps one shared connection to a USB label printer and sends raw command bytes to it.
 * getInstance stores the expected identity in static fields. sendByte writes straight to the open
 * PrinterInstance while the held device still matches that identity. Otherwise it closes, searches
 * the attached USB devices by the MD5 of product id, vendor id, serial number, manufacturer and
 * product name, and opens a new connection from a Runnable posted to AppHandler's UI handler.
 * After a reconnect the bytes are written later, from a CtrlTask started when the connection
 * handler reports success. A receiver closes the connection when the held device is detached.
 */
package com.obberia.interface_hardware;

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
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.security.MD5Utils;
import com.obberia.util.BaseUtil;
import com.mht.print.sdk.PrinterInstance;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 美恒通 标签打印机
 */
public class MhtLablePrinter {
    private Context mContext = ApplicationUtil.getApp();
    private static MhtLablePrinter uniqueInstance;

    private UsbDevice mDevice = null;
    private PrinterInstance mPrinter;
    /**
     * A failed write while this is false closes the connection and re-enters sendByte once; a
     * second failure in a row only resets it. Every connection handler message also clears it.
     */
    private boolean isRetry = false;//标签打印是否重试标记，只重试一次

    //保存标签打印机相关信息
    private static String mSerialNumber;
    /**
     * These are static and overwritten by each getInstance call, so the instance always checks
     * against the latest identity.
     */
    private static String mPidAndVid;
    private static String mManufacturerName;
    private static String mProductName;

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
                // Only the held, connected device triggers close; other detach events are ignored.
                if (device != null && null != mPrinter && mPrinter.isConnected() && device.equals(mDevice)) {
                    close();
                }
            }
        }
    };
    private IntentFilter filter = new IntentFilter();

    /**
     * Each construction registers its own receiver on the application context; getInstance limits
     * this to one instance.
     */
    public MhtLablePrinter() {
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        mContext.registerReceiver(myReceiver, filter);
    }

    /**
     * The stored identity is replaced even when the instance already exists, so the next sendByte
     * compares the held device with these values.
     */
    public static MhtLablePrinter getInstance(String serialNumber, String PidAndVid, String mManufacturerName,
                                              String mProductName) {
        MhtLablePrinter.mSerialNumber = serialNumber;
        MhtLablePrinter.mManufacturerName = mManufacturerName;
        MhtLablePrinter.mProductName = mProductName;
        MhtLablePrinter.mPidAndVid = PidAndVid;
        if (null == uniqueInstance) {
            synchronized (MhtLablePrinter.class) {
                if (null == uniqueInstance) {
                    uniqueInstance = new MhtLablePrinter();
                }
            }
        }
        return uniqueInstance;
    }


    /**
     * There are two paths. With a matching open printer, the bytes are written on the caller's
     * thread and the call returns after the write. Otherwise the device is searched and connected,
     * and the same bytes are sent later from the connection callback.
     */
    public void sendByte(byte[] data) {
        // The direct path needs an open printer, an equal "productId|vendorId" string and a serial
        // number match as decided by sameSerialNumber.
        if (null != mPrinter && mPidAndVid.equals(mDevice.getProductId() + "|" + mDevice.getVendorId()) && sameSerialNumber()) {
            int count = mPrinter.sendByteData(data);
            // A count of -1 counts as a broken connection. close nulls mPrinter and mDevice, so
            // the recursive call takes the reconnect branch instead of the direct write again.
            if (count == -1) {
                if (!isRetry) {
                    isRetry = true;
                    close();
                    sendByte(data);
                } else {
                    isRetry = false;
                }
            } else {
                isRetry = false;
            }
            LogUtil.I("mPrinter send ：" + count);
        } else {
            // Closing a printer held for another device also nulls mDevice before the search.
            if (null != mPrinter) {
                close();
            }
            //未找到标签机直接退出
            UsbManager mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
            if (mUsbManager != null) {
                HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
                LogUtil.D("U口device集合 : " + deviceList.size());
                // The first device whose hash matches is kept. For example, the stored
                // "8211|1155|SN1|Maker|Label" is compared with the same string built from each
                // attached device.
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
            // With no match, a toast is shown and the data is dropped.
            if (null == mDevice) {
                //标签打印机未找到
                AppHandler.showUIToast("标签打印机未找到");
                return;
            }
            // PrinterInstance and its Handler are created inside the posted Runnable, so
            // connection messages are handled on the thread of AppHandler's UI handler.
            AppHandler.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    mPrinter = new PrinterInstance(mContext, mDevice, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            isRetry = false;
                            switch (msg.what) {
                                case 101: // 连接成功
                                    //标签打印
                                    new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                                        @Override
                                        public CtrlResult<Void> doWork() {
                                            //发送打印数据
                                            int count = mPrinter.sendByteData(data);
                                            LogUtil.I("美恒通发送结果：" + count);
                                            // A negative count maps to a failure result; no
                                            // response listener is attached to this task.
                                            if (count < 0) {
                                                return CtrlResult.createErrorResult("发送失败");
                                            }
                                            return CtrlResult.createErrorResult("发送成功");
                                        }
                                    }).exec();
                                    LogUtil.I("connect success...");
                                    break;
                                case 102: // 连接失败
                                    LogUtil.I("connect failed...");
                                    break;
                                case 103: // 连接关闭
                                    LogUtil.I("connect close...");
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    // Only a 101 message from this connection leads to the write; after 102 or 103
                    // the data is not sent.
                    mPrinter.openConnection();
                }
            });
        }
    }

    /**
     * Requires a non-null mDevice, which the caller's earlier checks use as well. The result is
     * true when both serials are set and equal, or when BaseUtil.isNull holds for both.
     */
    private boolean sameSerialNumber() {
        boolean sameSerialNumber;
        if (BaseUtil.isNull(mSerialNumber) || BaseUtil.isNull(mDevice.getSerialNumber())) {
            sameSerialNumber = false;
        } else {
            sameSerialNumber = mSerialNumber.equals(mDevice.getSerialNumber());
        }
        boolean bothNull = BaseUtil.isNull(mSerialNumber) && BaseUtil.isNull(mDevice.getSerialNumber());
        // For example, "SN1" against "SN1" passes, null against null passes through bothNull, and
        // null against "SN1" or "SN1" against "SN2" fails.
        if (!sameSerialNumber && !bothNull) {
            return false;
        }

        LogUtil.I("sameSerialNumber: " + sameSerialNumber);
        LogUtil.I("mDevice.getSerialNumber(): " + mDevice.getSerialNumber());
        LogUtil.I("sameSerialNumber: " + sameSerialNumber);
        LogUtil.I("bothNull: " + bothNull);
        return true;
    }


    /**
     * mDevice is cleared together with mPrinter, so the next sendByte searches the USB devices
     * again.
     */
    public void close() {
        LogUtil.I("close()");
        if (null != mPrinter) {
            mDevice = null;
            mPrinter.closeConnection();
            mPrinter = null;
        }
    }
}
