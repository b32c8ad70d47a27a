/*
 * Keeps one shared Prt_USB handle, built on the application context, that LongFlyPrinter and
 * callers use to drive the USB printer and cash box. bindService must run before printing, and
 * unBind stops the handle.
 */
package com.obberia.cpos.device.longfly;

import com.example.lf_usbprinter.Prt_USB;
import com.obberia.cpos.device.wanglong.WanglongDeviceManager;
import com.obberia.library.util.ApplicationUtil;

public class LongFlyDeviceService {

    private static LongFlyDeviceService longFlyDeviceService;
    /**
     * Null until bindService runs. LongFlyPrinter uses it without a null check, so bindService
     * must come first.
     */
    public Prt_USB Longfly_UsbPrt = null;


    /**
     * Lazily created with double-checked locking, using the lock of WanglongDeviceManager.class.
     */
    public static LongFlyDeviceService getInstance() {
        if (longFlyDeviceService == null) {
            synchronized (WanglongDeviceManager.class) {
                if (longFlyDeviceService == null) {
                    longFlyDeviceService = new LongFlyDeviceService();
                }
            }
        }

        return longFlyDeviceService;
    }

    public void bindService() {
        // Replaces any earlier handle without stopping it. The second constructor argument is
        // passed as 0.
        Longfly_UsbPrt = new Prt_USB(ApplicationUtil.getApp(),0);
    }

    public void unBind() {
        // The field keeps its value after Stop.
        if (Longfly_UsbPrt != null) {
            Longfly_UsbPrt.Stop();
        }
    }

    public void openBox() {
        if (Longfly_UsbPrt != null) {
            Longfly_UsbPrt.OpenCashBox_LF();
        }
    }

}
