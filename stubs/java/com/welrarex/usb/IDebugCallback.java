// Stands in for the USB (UVC) camera library's debug callback.
package com.welrarex.usb;

public interface IDebugCallback {
    void onDebug(int subCode);
}
