// Stands in for the USB (UVC) camera library's camera; its native driver is not part of this build, so opening fails and no frame is delivered.
package com.welrarex.usb;

import android.hardware.usb.UsbDevice;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

public class UVCCamera {
    private ScheduledFuture<?> checkFuture;

    public void open(UsbMonitor.ControlBlock ctrlBlock) {
        throw new UnsupportedOperationException("UVC camera driver not available");
    }

    public UsbDevice getDevice() {
        return null;
    }

    public void updateCameraParams() {
    }

    public List<PreviewSize> getSupportedSizeList() {
        return new ArrayList<>();
    }

    public int setPreviewSize(int width, int height, int frameFormat, float bandwidth) {
        return -1;
    }

    public void setEventCallback(IEventCallback callback) {
    }

    public void setDebugCallback(IDebugCallback callback) {
    }

    public void setPreviewDisplay(Surface surface) {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void destroy() {
    }

    public void silenceClose() {
    }

    public ScheduledFuture<?> getCheckFuture() {
        return checkFuture;
    }

    public void setCheckFuture(ScheduledFuture<?> checkFuture) {
        this.checkFuture = checkFuture;
    }

    public void setBrightness(int brightness) {
    }

    public int getBrightness() {
        return 0;
    }

    public void getCache(byte[] buffer) {
    }

    public long getCacheTime() {
        return 0L;
    }

    public int getMinZoom() {
        return 0;
    }

    public int getMaxZoom() {
        return 0;
    }

    public int getZoom() {
        return 0;
    }

    public void setZoom(int zoom) {
    }
}
