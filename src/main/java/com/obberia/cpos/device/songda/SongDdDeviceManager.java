/*
 * Manages the connection to the built-in USB printer through the shared PrinterAPI, which
 * SongDaPrinter uses directly. bindService drops any current link, registers a receiver for USB
 * attach and detach once, and connects over USBAPI inside a CtrlTask. The receiver repeats that
 * connect whenever a USB event leaves the printer disconnected. unBind disconnects the printer and
 * unregisters the receiver. The native library is loaded when the class is first used, before any
 * instance exists.
 */
package com.obberia.cpos.device.songda;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.szsicod.q9_print.escpos.PrinterAPI;
import com.szsicod.q9_print.io.InterfaceAPI;
import com.szsicod.q9_print.io.USBAPI;
import com.szsicod.q9_print.io.UsbNativeAPI;

public class SongDdDeviceManager {
    static{
        // Loading in a static block makes the native USB code present before PrinterAPI or USBAPI
        // is used; if the library is missing, class initialization fails.
        System.loadLibrary("usb1.0");
    }

    private static SongDdDeviceManager songDdDeviceManager;

    public PrinterAPI printerAPI = PrinterAPI.getInstance();

    /**
     * Holds the current interface; it is replaced on each connect and reread from PrinterAPI on a
     * detach.
     */
    private InterfaceAPI io = null;

    public static SongDdDeviceManager getInstance(){
        if(songDdDeviceManager == null){
            synchronized (SongDdDeviceManager.class){
                if(songDdDeviceManager == null){
                    songDdDeviceManager = new SongDdDeviceManager();
                }
            }
        }
        return songDdDeviceManager;
    }

    private UsbBroadCastReceiver mUsbBroadCastReceiver;

    public void bindService(){
        // Any existing connection is closed first, so the connect below starts from a fresh link.
        if(printerAPI.isConnect()){
            printerAPI.disconnect();
        }
         new CtrlTask<Integer>(() ->{
                // The null check keeps repeated bindService calls from registering the receiver
                // twice; unBind resets the field, so a later bind registers again.
                if (null == mUsbBroadCastReceiver) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
                    filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
                    mUsbBroadCastReceiver = new UsbBroadCastReceiver();
                    ApplicationUtil.getApp().registerReceiver(mUsbBroadCastReceiver, filter);
                }
                io = new USBAPI(ApplicationUtil.getApp());
                // connect returns 0 on success; any other value is only logged, and no retry
                // happens until the receiver sees a USB event.
                int rel = printerAPI.connect(io);
                if (rel == 0) {
                    LogUtil.I("松达内置打印机连接成功");
                } else {
                    LogUtil.I("松达内置打印机连接失败");
                }
                return null;
        }).exec();
    }


    public void unBind() {
        // printerAPI is disconnected only when it was connected. Both steps are guarded, so a second
        // call does nothing.
        if(this.printerAPI != null && printerAPI.isConnect()){
            printerAPI.disconnect();
            this.printerAPI = PrinterAPI.getInstance();
        }
        if(mUsbBroadCastReceiver != null) {
            ApplicationUtil.getApp().unregisterReceiver(mUsbBroadCastReceiver);
            mUsbBroadCastReceiver = null;
        }
    }

    public boolean isConnect() {
        return printerAPI.isConnect();
    }


    private class UsbBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any USB detach that carries a device extra is handled, not only the printer's. It
            // disconnects only when the current IO is USB-based, then reconnects below as on an
            // attach, so the printer comes back when another device was unplugged.
            if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                //monitor the USB plug out
                UsbDevice dev = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if(dev != null) {
                    // The IO is read from the PrinterAPI singleton rather than the io field, so
                    // the check follows the link the API actually holds.
                    io = PrinterAPI.getInstance().getIO();
                    if (io instanceof USBAPI || io instanceof UsbNativeAPI) {
                        printerAPI.disconnect();
                    }
                }
            }
            // If the printer is still connected, for example after an attach or after a detach
            // while a non-USB IO is in use, nothing more happens.
            if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED) || action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                //monitor the USB plug in
                if(printerAPI.isConnect()){
                    return;
                }
                new CtrlTask<Integer>(() ->{
                    io = new USBAPI(ApplicationUtil.getApp());
                    int rel = printerAPI.connect(io);
                    if (rel == 0) {
                        LogUtil.I("松达内置打印机连接成功");
                    } else {
                        LogUtil.I("松达内置打印机连接失败");
                    }
                    return null;
                }).exec();
            }
        }
    }

}
