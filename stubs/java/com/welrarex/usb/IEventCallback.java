// Stands in for the USB (UVC) camera library's stream event callback.
package com.welrarex.usb;

public interface IEventCallback {
    void onBadPacket();

    void onFirstPack();

    void onMaintain();
}
