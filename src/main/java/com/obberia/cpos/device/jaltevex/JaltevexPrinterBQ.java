/*
 * Drives a USB label printer through the static HPRTPrinterHelper API. The constructor registers a
 * receiver for USB permission results and detach events, closes any port already open, creates the
 * helper for model "TP801", and requests permission for every attached device with a printer-class
 * interface. The port only opens later, in the receiver, once permission is granted; the device's
 * ids are then written into the InnerPrintInfo. startPrint builds labels in page mode: a start
 * item sets up the page, every item is placed at its own x,y as text, and a finish item prints the
 * page. A list should therefore begin with a start item and end with a finish item.
 */
package com.obberia.cpos.device.jaltevex;

import HPRTAndroidSDK.HPRTPrinterHelper;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.obberia.bean.PrintData;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.receipt.beans.InnerPrintInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class JaltevexPrinterBQ implements IPrinter {
    /**
     * Filled with the product id, vendor id and serial number of the device whose port opened.
     */
    private final InnerPrintInfo mInnerPrintInfo;
    /**
     * Static, so it is shared by all instances; the constructor replaces it. Printing goes through
     * static HPRTPrinterHelper methods.
     */
    private static HPRTPrinterHelper HPRTPrinter = new HPRTPrinterHelper();
    /**
     * True only after PortOpen returned 0 in the receiver; startPrint does not read it.
     */
    private boolean status;
    /**
     * The same action string is used for the PendingIntent and the IntentFilter, so the permission
     * result is delivered back to mUsbReceiver.
     */
    private static final String ACTION_USB_PERMISSION = "com.HPRTSDKSample";
    private PendingIntent mPermissionIntent = null;
    private UsbManager mUsbManager = null;
    /**
     * Holds the last device seen, either from the constructor's scan or from the latest broadcast.
     */
    private UsbDevice device = null;
    private BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // USB 权限请求结果：获得权限后打开端口
                if (ACTION_USB_PERMISSION.equals(action)) {
                    synchronized (this) {
                        device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            // PortOpen returning 0 counts as success; only then are the device ids
                            // copied into mInnerPrintInfo.
                            status = HPRTPrinterHelper.PortOpen(device) == 0;
                            if (status) {
                                mInnerPrintInfo.setPid(device.getProductId());
                                mInnerPrintInfo.setVid(device.getVendorId());
                                mInnerPrintInfo.setSerialNumber(device.getSerialNumber());
                            }
                        } else {
                           return;
                        }
                        LogUtil.I(status ? "连接成功" : "连接失败");
                    }
                }
                // 打印机拔出时关闭端口
                if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    if (device != null) {
                        for (int i = 0; i < device.getInterfaceCount(); i++) {
                            UsbInterface iface = device.getInterface(i);

                            if (iface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                                HPRTPrinterHelper.PortClose();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in the receiver is logged and swallowed.
                Log.e("HPRTSDKSample", "Activity_Main --> mUsbReceiver " + e.getMessage());
            }
        }
    };


    public JaltevexPrinterBQ(InnerPrintInfo innerPrintInfo) {
        mInnerPrintInfo = innerPrintInfo;
        // Request code 0 and flags 0; the intent carries only the action, and UsbManager adds the
        // device and grant extras when it sends the result.
        mPermissionIntent = PendingIntent.getBroadcast(ApplicationUtil.getApp(), 0, new Intent(ACTION_USB_PERMISSION), 0);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Registered before any permission request is sent, so an early result reaches the
        // receiver.
        ApplicationUtil.getApp().registerReceiver(mUsbReceiver, filter);
        try {
            // Always true because of the static initialiser, so PortClose always runs and drops
            // any port a previous instance opened.
            if (HPRTPrinter != null) {
                HPRTPrinterHelper.PortClose();
            }
            HPRTPrinter = new HPRTPrinterHelper(ApplicationUtil.getApp(), "TP801");
            mUsbManager = (UsbManager) ApplicationUtil.getApp().getSystemService(Context.USB_SERVICE);
            // Permission is requested once for each printer-class interface found, so a device
            // with two such interfaces gets two requests. Results arrive later through the
            // receiver.
            HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
            while (deviceIterator.hasNext()) {
                device = deviceIterator.next();
                for (int i = 0; i < device.getInterfaceCount(); i++) {
                    UsbInterface iface = device.getInterface(i);

                    if (iface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                        // 请求打印机的 USB 访问权限
                        mUsbManager.requestPermission(device, mPermissionIntent);
                    }
                }
            }
        } catch (Exception e) {
            // On failure the constructor still completes, but no port is opened.
            LogUtil.E("中科英泰标签秤初始化失败");
        }
    }

    @Override
    public void startPrint(List<PrintData> printDatas) throws Exception {
        //中科英泰打印
        for (int i = 0; i < printDatas.size(); i++) {
            // Page setup happens only for items flagged as start.
            if (printDatas.get(i).isStart()) {
                // 进入页模式并设置打印区域
                HPRTPrinterHelper.SelectPageMode();
                // Sets a 400 by 240 area first; mode 0 changes the width to 420 and mode 1 to 500,
                // and any other mode keeps 400. Example: mode 1 gives an area of 0,0,500,240.
                HPRTPrinterHelper.SetPageModePrintArea(0, 0, 400, 240);
                if (printDatas.get(i).getMode() == 0) {
                    HPRTPrinterHelper.SetPageModePrintArea(0, 0, 420, 240);
                }else if (printDatas.get(i).getMode() == 1) {
                    HPRTPrinterHelper.SetPageModePrintArea(0, 0, 500, 240);
                }
                // Clears data from the previous page and sets print direction 0 before this page's
                // text is placed.
                HPRTPrinterHelper.ClearPageModePrintAreaData();
                HPRTPrinterHelper.SetPageModePrintDirection(0);
            }
            String content = printDatas.get(i).getPrintData();
            // Every item, including the start and finish items, is positioned and printed as text,
            // so their content appears on the label too.
            HPRTPrinterHelper.SetPageModeAbsolutePosition(printDatas.get(i).getX(), printDatas.get(i).getY());
            // Goods-name items pass 1 as the last PrintText argument and all others pass 0; the
            // other arguments are the same.
            if (printDatas.get(i).isGoodsName()){
                HPRTPrinterHelper.PrintText(content, 0, 32, 1);
            } else {
                HPRTPrinterHelper.PrintText(content, 0, 32, 0);
            }

            // Only a finish item prints the built page and returns the printer to standard mode.
            if (printDatas.get(i).isFinish()) {
                HPRTPrinterHelper.PrintAndReturnStandardMode();
            }
        }
    }
}
