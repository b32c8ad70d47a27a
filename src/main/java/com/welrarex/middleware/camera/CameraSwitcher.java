/*
 * Stands in for whichever camera is actually used, a USB video device when one is attached and
 * otherwise a built-in camera, and forwards camera operations to it. open checks for a USB camera
 * with the context from setContext, so setContext must come first. Settings given before open,
 * such as the preview surface and listeners (and, for a USB camera, brightness), are kept here and
 * handed to the camera created at open. If the USB camera reports failure through closeTask, it is
 * closed and a built-in camera is opened in its place.
 */
package com.welrarex.middleware.camera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.Surface;

public class CameraSwitcher extends ICamera implements ICamera.Callback2 {

    private final int cameraType;
    private ICamera activeCamera;
    /**
     * Runs from the USB camera's failure callback and reopens with the stored surface and
     * listeners.
     */
    private final CameraResetCallback closeTask = () -> {
        activeCamera.close();
        openBuiltin();
    };
    private Context context;
    private Surface surface;
    private final int cameraId;
    private final int vendorId;
    private final int productId;
    private final String deviceName;

    /**
     * Brightness requested while no camera exists; only openUsb applies it.
     */
    private int brightness;

    public CameraSwitcher(int pid, int vid, int cameraType, int cameraId, String deviceName) {
        this.vendorId = vid;
        this.productId = pid;
        this.cameraType = cameraType;
        this.cameraId = cameraId;
        this.deviceName = deviceName;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void open() {
        boolean useUsb = hasUsbCamera(context);
        if (useUsb)
            openUsb();
        else
            openBuiltin();
    }

    private void openBuiltin() {
        // The check counts cameras through the legacy API even when camera2 is chosen. With no
        // camera, activeCamera stays as it was and nothing is opened.
        if (!hasBuiltinCamera()) return;
        // cameraType 1 selects the legacy API; 2 and every other value select camera2.
        if (cameraType == 1) {
            activeCamera = new LegacyCamera(cameraId);
        } else if (cameraType == 2) {
            activeCamera = new Camera2Impl(cameraId);
        } else {
            activeCamera = new Camera2Impl(cameraId);
        }
        activeCamera.setCameraEventCallback(eventCallback);
        activeCamera.setContext(context);
        // The surface is handed over before open, so the new camera has its preview target when
        // its device opens; release is always false here.
        activeCamera.setPreviewDisplay(surface, false);
        activeCamera.setCameraChangeListener(changeListener);
        activeCamera.setLogcatCallback(logcatCallback);
        activeCamera.open();
    }

    @Override
    public void setCameraEventCallback(CameraEventCallback callback) {
        super.setCameraEventCallback(callback);
        if(activeCamera != null) {
            activeCamera.setCameraEventCallback(callback);
        }
    }

    private void openUsb() {
        activeCamera = new UsbCamera(productId, vendorId, deviceName);
        // release is true exactly when a surface has been set.
        activeCamera.setPreviewDisplay(surface, null != surface);
        activeCamera.setContext(context);
        ((UsbCamera) activeCamera).setFailureCallback(closeTask);
        activeCamera.setBrightness(brightness);
        activeCamera.setCameraChangeListener(changeListener);
        activeCamera.setLogcatCallback(logcatCallback);
        activeCamera.setCameraEventCallback(eventCallback);
        activeCamera.open();
    }

    public ICamera getActiveCamera() {
        return activeCamera;
    }

    @Override
    public int getPreviewWidth() {
        // Before any camera is created, the size is reported as 640x480.
        if (activeCamera != null)
            return activeCamera.previewWidth;
        else
            return 640;
    }

    @Override
    public int getPreviewHeight() {
        if (activeCamera != null)
            return activeCamera.previewHeight;
        else
            return 480;
    }

    @Override
    public boolean setPreviewDisplay(Surface surface, boolean release) {
        super.setPreviewDisplay(surface, release);
        // Stored so that a camera created later, at open or after a USB failure, gets the same
        // surface.
        this.surface = surface;
        if (activeCamera != null)
            return activeCamera.setPreviewDisplay(surface, release);
        return true;
    }

    @Override
    public void setLogcatCallback(LogcatCallback callback) {
        super.setLogcatCallback(callback);
        if (activeCamera != null) {
            activeCamera.setLogcatCallback(callback);
        }
    }

    @Override
    public void releaseSurface() {
        super.releaseSurface();
        if (null != activeCamera) {
            this.activeCamera.releaseSurface();
        }
    }

    @Override
    public void removePreviewDisplay(Surface display) {
        // Only forwarded; with no active camera the call has no effect.
        if (activeCamera != null) {
            activeCamera.removePreviewDisplay(display);
        }
    }


    /**
     * Static checks usable before construction; the USB check needs a context to reach the USB
     * service.
     */
    public static boolean hasAnyCamera(Context context) {
        return hasBuiltinCamera() || hasUsbCamera(context);
    }

    private static boolean hasBuiltinCamera() {
        return Camera.getNumberOfCameras() > 0;
    }

    private static boolean hasUsbCamera(Context context) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // Returns true as soon as any attached device passes UsbCamera.isVideoDevice; the stored
        // vendor and product ids are not compared.
        for (UsbDevice device : manager.getDeviceList().values()) {
            if (UsbCamera.isVideoDevice(device))
                return true;
        }
        return false;
    }

    @Override
    public void close() {
        // activeCamera is kept after close, so isVail and getByteBuffer then report the closed
        // camera's own state.
        if (null != activeCamera)
            activeCamera.close();
    }

    @Override
    public byte[] getByteBuffer() {
        return activeCamera != null ? activeCamera.getByteBuffer() : null;
    }

    @Override
    public void setCameraChangeListener(CameraChangeListener changeListener) {
        if (activeCamera != null)
            activeCamera.setCameraChangeListener(changeListener);
        super.setCameraChangeListener(changeListener);
    }

    @Override
    public boolean isVail() {
        return activeCamera != null && activeCamera.isVail();
    }

    @Override
    public void setBrightness(int brightness) {
        // When a camera is present the value goes straight to it and is not stored, so a later
        // reopen does not reuse it.
        if(activeCamera == null)
            this.brightness = brightness;
        else
            activeCamera.setBrightness(brightness);
    }

    @Override
    public int getBrightness() {
        return activeCamera != null ? activeCamera.getBrightness() : 0;
    }

    public int getProductId() {
        // While a USB camera is active its own ids are reported; otherwise the ids from the
        // constructor are returned.
        if (activeCamera instanceof UsbCamera) {
            return ((UsbCamera) activeCamera).getProductId2();
        }
        return productId;
    }

    public int getVendorId() {
        if (activeCamera instanceof UsbCamera) {
            return ((UsbCamera) activeCamera).getVendorId2();
        }
        return vendorId;
    }
}
