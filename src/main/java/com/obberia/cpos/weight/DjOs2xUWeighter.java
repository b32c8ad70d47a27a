/*
 * Drives a USB scale through the AclasScaleUsb driver and sends each reading unchanged, as the
 * text of its float value, to the weight callback held by WeighterManager. The constructor
 * registers a receiver for device attach and for the permission action. It then builds a driver
 * whose listener opens the device when a return message reports granted permission. When a device
 * matching either vendor/product pair is attached, the receiver builds a new driver and calls
 * startWeight; a granted-permission broadcast for such a device opens the current one. The
 * IWeighter methods call the driver only when it is not null and log any exception.
 */
package com.obberia.cpos.weight;

import aclasdriver.AclasScaleUsb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;

/**
 * @description: 顶尖ox2xU电子称
 **/
public class DjOs2xUWeighter implements IWeighter {

    /**
     * Shared by the receiver, both listeners and the IWeighter methods; each matching attach
     * replaces it.
     */
    private AclasScaleUsb aclasScale;

    /**
     * Action the receiver matches for USB permission results.
     */
    private static final String ACTION_USB_PERMISSION ="com.usb.printer.USB_PERMISSION";
    private final BroadcastReceiver mUsbDeviceReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (usbDevice == null)
                        return;
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        // Only these two product IDs under the one vendor ID are opened on a
                        // grant; any other device is only logged.
                        if ((usbDevice.getVendorId() == 6790 && usbDevice.getProductId() == 29987)
                            || (usbDevice.getVendorId() == 6790 && usbDevice.getProductId() == 21795)) { //call method to set up device communication
                            if(aclasScale != null){
                                aclasScale.AclasOpen(0);
                            }
                        }
                        LogUtil.I("usbDeviceName:" +usbDevice.getDeviceName() + "获得了权限");
                    } else {
                        // When permission is denied, it is logged and shown as a toast, and the
                        // device stays closed.
                        LogUtil.E("Permission denied for device ");
                        AppHandler.showUIToast("Permission denied for device ");
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if(usbDevice == null){
                    return;
                }
                synchronized (this) {
                    if ((usbDevice.getVendorId() == 6790 && usbDevice.getProductId() == 29987)
                            || (usbDevice.getVendorId() == 6790 && usbDevice.getProductId() == 21795)) { //call method to set up device communication



                        // The listener given to the new driver matches the constructor's, so
                        // readings are forwarded the same way after the device is attached again.
                        aclasScale = new AclasScaleUsb(ApplicationUtil.getApp(),new AclasScaleUsb.AclasScaleUsbListener() {
                            @Override
                            public void OnReturnInfo(AclasScaleUsb.RTNCODE rtncode, String s) {
                                // The driver reports permission in its message text, so the device
                                // is opened as soon as that text appears.
                                if(s.contains("has granted permission") && aclasScale != null){
                                    aclasScale.AclasOpen(0);
                                }
                                LogUtil.D("rtncode " + rtncode + "msg:" + s);
                            }

                            @Override
                            public void OnRcvWeight(AclasScaleUsb.RTNCODE rtncode, float weight, boolean status, String unit, int range) {

                                // The float goes out as it is: String.valueOf(1.25f) sends "1.25",
                                // with no scaling.
                                uiCallback(String.valueOf(weight), status);
                            }
                        });
                        startWeight();
                    }
                }
            }


        }
    } ;
    public DjOs2xUWeighter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(ACTION_USB_PERMISSION);
        // Registered on the application context, so attach and permission events reach this
        // instance whichever screen is showing.
        ApplicationUtil.getApp().registerReceiver(mUsbDeviceReceiver, filter);

        aclasScale = new AclasScaleUsb(ApplicationUtil.getApp(),new AclasScaleUsb.AclasScaleUsbListener() {
            @Override
            public void OnReturnInfo(AclasScaleUsb.RTNCODE rtncode, String s) {

                if(s.contains("has granted permission") && aclasScale != null){
                    aclasScale.AclasOpen(0);
                }
                LogUtil.D("rtncode " + rtncode + "msg:" + s);
            }

            @Override
            public void OnRcvWeight(AclasScaleUsb.RTNCODE rtncode, float weight, boolean status, String unit, int range) {

                uiCallback(String.valueOf(weight), status);
            }
        });

    }

    /**
     * ui线程回调
     */
    private void uiCallback(String weight, boolean isStable) {
        // The callback is looked up on every reading, so readings that arrive while none is set
        // are lost.
        OnReceiveSeriesData callback = WeighterManager.getManager().getWeightCallback();
        if(callback == null){
            return;
        }
        // Posting to the UI handler makes onDataReceived run there, whatever thread the driver
        // reports on.
        AppHandler.getUIHandler().post(() -> {
            callback.onDataReceived(weight, isStable,null);
        });


    }

    @Override
    public void startWeight() {
        try {
            if(aclasScale != null){
                aclasScale.AclasOpen(0);
            }
        }catch (Exception e){
            LogUtil.E("顶尖ox2x AclasOpen error"+e.getMessage());
        }
    }

    @Override
    public void stop() {
        try {
            if(aclasScale != null){
                aclasScale.AclasClose();
            }
        }catch (Exception e){
            LogUtil.E("顶尖ox2x AclasClose error"+e.getMessage());
        }
    }

    @Override
    public void tare() {
        try {
            if(aclasScale != null){
                aclasScale.AclasTare();
            }
        }catch (Exception e){
            LogUtil.E("顶尖ox2x AclasTare error"+e.getMessage());
        }
    }

    /**
     * Tare to a given weight is not supported and does nothing.
     */
    @Override
    public void tare(double weight) {
    }

    @Override
    public void zero() {
        try {
            if(aclasScale != null){
                aclasScale.AclasZero();
            }
        }catch (Exception e){
            LogUtil.E("顶尖ox2x AclasZero error"+e.getMessage());
        }
    }
}
