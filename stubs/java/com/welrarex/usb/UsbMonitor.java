// Stands in for the USB (UVC) camera library's USB device monitor; the native USB camera driver is not part of this build, so no camera is ever reported and a permission request is cancelled.
package com.welrarex.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;

public class UsbMonitor {

    public interface DeviceListener {
        void onAttach(UsbDevice device);

        void onConnect(UsbDevice device, ControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, ControlBlock ctrlBlock);

        void onDettach(UsbDevice device);

        void onCancel(UsbDevice device);

        void onPermission(int state);
    }

    public static class ControlBlock {
    }

    private final DeviceListener listener;
    private boolean registered;

    public UsbMonitor(Context context, DeviceListener listener) {
        this.listener = listener;
    }

    public void register() {
        registered = true;
    }

    public void unregister() {
        registered = false;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void requestPermission(UsbDevice device) {
        listener.onCancel(device);
    }

    public void destroy() {
        registered = false;
    }
}
