/*
 * Wraps a UVC USB camera behind the ICamera interface: open() registers a UsbMonitor, whose
 * listener asks permission for matching devices and, on connect, opens a UVCCamera, picks a
 * preview size and frame format, attaches the preview surface and starts streaming. The uvcCamera
 * field is non-null only while a device is open; brightness and the preview surface are stored
 * while it is null and applied by the connect path. setContext must run before open, because open
 * uses the monitor it creates. After the first packet a task runs each minute and restarts preview
 * when frames look stale, and disconnect or close cancels that task and tears the camera down.
 */
package com.welrarex.middleware.camera;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.util.Log;
import android.view.Surface;

import com.welrarex.middleware.utils.ThreadPoolExecutorUtils;
import com.welrarex.usb.IDebugCallback;
import com.welrarex.usb.IEventCallback;
import com.welrarex.usb.PreviewSize;
import com.welrarex.usb.UVCCamera;
import com.welrarex.usb.UsbMonitor;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class UsbCamera extends ICamera implements IEventCallback, IDebugCallback {

    ///**** USB摄像头命令 ****///

    String tag = this.getClass().getSimpleName();

    /**
     * 亮度
     */
    public int brightness = 50;

    /**
     * 当前的UVCCamera对象
     */
    private UVCCamera uvcCamera;
    /**
     * Created by setContext and set to null by close, so a later open needs setContext to run
     * again first.
     */
    private UsbMonitor usbMonitor;
    /**
     * USB摄像头的productId和vendorId
     */
    public int productId, vendorId;

    /**
     * USB摄像头权限
     */
    public int permissionState = 2;
    /**
     * Created lazily by DisconnectThread.run and shared by every disconnect thread of this
     * instance.
     */
    private ReentrantLock reconnectLock;

    ///**** 构造方法 ****///

    public UsbCamera(int productId, int vendorId, String serialNo) {
        super();
        // A value of -1 for either id makes onAttach accept any device that isVideoDevice accepts,
        // instead of matching these ids.
        this.productId = productId;
        this.vendorId = vendorId;
    }

    ///**** 对外实现方法 ****///

    public UsbDevice getUsbDevice() {
        // Returns null until onConnect has opened a camera, and again after close or a disconnect.
        if (uvcCamera != null) {
            return uvcCamera.getDevice();
        }
        return null;
    }

    @Override
    public void setContext(Context context) {
        // The listener only receives events after open() calls register on this monitor.
        usbMonitor = new UsbMonitor(context, usbListener);
    }

    /**
     * 打开摄像头
     */
    @Override
    public void open() {
        //注册USB插入监听
        usbMonitor.register();
    }

    /**
     * Returns the default size when the camera lists it, otherwise the size whose width plus
     * height is closest to 1120. Because the test is a strict less-than, the earlier entry wins a
     * tie. For example, with 800x600 (delta 280) and 320x240 (delta 560) listed, 800x600 is
     * chosen. An empty list yields a synthetic size with the default dimensions.
     */
    private PreviewSize chooseBestSize(UVCCamera camera) {
        List<PreviewSize> list = camera.getSupportedSizeList();
        String message = list.toString();
        logFormatted(message);
        if (list.isEmpty())
            return new PreviewSize(0, 0, 0, DEFAULT_PREVIEW_WIDTH, DEFAULT_PREVIEW_HEIGHT);
        int index = 0;
        int deltaMin = Integer.MAX_VALUE;
        for (int i = 0; i < list.size(); i++) {
            PreviewSize size = list.get(i);
            if (size.width == DEFAULT_PREVIEW_WIDTH && size.height == DEFAULT_PREVIEW_HEIGHT) {
                return size;
            } else {
                // 计算得出周长最接近的size
                int delta = Math.abs(size.width + size.height - 1120);
                if (delta < deltaMin) {
                    index = i;
                    deltaMin = delta;
                }
            }
        }
        return list.get(index);
    }

    @Override
    public boolean setPreviewDisplay(Surface surface, boolean isMainPreview) {
        // A null surface is accepted, and only a non-null surface that is no longer valid is
        // rejected.
        if (surface != null && !surface.isValid()) {
            logFormatted("surface invalid");
            return false;
        }

        // Releases the surface this class built itself on the shared texture before switching to a
        // different one, since no caller owns it.
        if (previewSurface != null && surfaceNull && surface != previewSurface) {
            previewSurface.release();
        }

        super.setPreviewDisplay(surface, isMainPreview);
        // With a camera open, a null surface is replaced by a Surface on the CameraManager texture
        // so preview still has a target; with no camera, the surface is only remembered for
        // onConnect to apply.
        if (uvcCamera != null) {
            if (surface == null) {
                previewSurface = new Surface(CameraManager.getInstance().getCameraSurfaceTexture());
                surfaceNull = true;
            } else {
                previewSurface = surface;
            }
            uvcCamera.setPreviewDisplay(previewSurface);
        } else {
            previewSurface = surface;
        }

        return true;
    }

    private final UsbMonitor.DeviceListener usbListener = new UsbMonitor.DeviceListener() {
        @Override
        public void onAttach(UsbDevice device) {
            Log.i(tag, "onAttach : " + device.toString());
            boolean isMatch;
            // 如果外侧设定了特定摄像头，则对比：
            if (productId == -1 || vendorId == -1) {
                isMatch = isVideoDevice(device);
            } else {
                isMatch = device.getProductId() == productId && device.getVendorId() == vendorId;
            }

            // Only matching devices get a permission request; the others are ignored.
            if (isMatch && usbMonitor != null) {
                usbMonitor.requestPermission(device);
            }
        }

        @Override
        public void onConnect(final UsbDevice device, final UsbMonitor.ControlBlock ctrlBlock, boolean createNew) {
            logFormatted(String.format("%s onConnect {%s, %s, %s, %s, %s}", tag, device.getProductId(), device.getVendorId(), device.getDeviceId(), device.getDeviceClass(), device.getDeviceSubclass()));

            // A second connection is ignored while a camera is already open.
            if (uvcCamera != null) {
                logFormatted("mUVCCamera no null");
                return;
            }

            if (!usbMonitor.isRegistered()) {
                logFormatted("no Registered");
                return;
            }
            // The camera is opened through a local variable, so uvcCamera stays null when open
            // throws.
            final UVCCamera tempCamera = new UVCCamera();

            try {
                tempCamera.open(ctrlBlock);
                logFormatted("camera -> open");
            } catch (Exception e) {
                e.printStackTrace();
                logThrowable(e);
                if (failureCallback != null) {
                    failureCallback.onCameraReset();
                }
                return;
            }
            uvcCamera = tempCamera;

            //选择合适的预览尺寸
            uvcCamera.updateCameraParams();

            PreviewSize bestSize = chooseBestSize(uvcCamera);
            logFormatted("use preview size %d * %d", bestSize.width, bestSize.height);
            // Stores the chosen size so the getPreviewWidth and getPreviewHeight calls below, and
            // getByteBuffer later, read it.
            setCameraSize(bestSize.width, bestSize.height);
            int ret;
            try {
                // 1: MJPEG
                ret = uvcCamera.setPreviewSize(getPreviewWidth(),
                        getPreviewHeight(), 1, 1.0f);
                logFormatted("setPreviewSize FRAME_FORMAT_MJPEG ret = " + ret);

                // Only a result of -51 falls back to YUYV. Any other nonzero MJPEG result is kept
                // without a retry, while a nonzero YUYV result is thrown and handled by the catch
                // below.
                if (ret == -51) {
                    // 0: YUYV
                    ret = uvcCamera.setPreviewSize(getPreviewWidth(),
                            getPreviewHeight(), 0, 1.0f);
                    if (ret != 0) {
                        throw new IllegalArgumentException("setPreviewSize FRAME_FORMAT_YUYV ret = " + ret);
                    }
                }
            } catch (IllegalArgumentException e) {
                logThrowable(e);
                // On a format failure the camera is destroyed, the field is cleared and the
                // monitor is unregistered, so no further connects arrive until open() registers it
                // again.
                uvcCamera.destroy();
                uvcCamera = null;
                usbMonitor.unregister();
                if (failureCallback != null) {
                    failureCallback.onCameraReset();
                }
                return;
            }

            uvcCamera.setEventCallback(UsbCamera.this);
            uvcCamera.setDebugCallback(UsbCamera.this);
            // Reapplies the surface and brightness stored while no camera existed; with uvcCamera
            // now set, both go to the device.
            setPreviewDisplay(previewSurface, false);
            setBrightness(brightness);
            uvcCamera.startPreview();

            if (changeListener != null)
                changeListener.onCameraChange(true);

            if (eventCallback != null) {
                eventCallback.onOpened();
            }
        }

        @Override
        public void onDisconnect(UsbDevice device, UsbMonitor.ControlBlock ctrlBlock) {
            // Logs an exception object so the disconnect is recorded with a stack trace.
            UsbCamera.this.logThrowable(new Exception("onDisconnect"));
            // The field is cleared before the thread starts, so a new connection can open a fresh
            // camera while the old one closes in the background.
            if (uvcCamera != null && device.equals(uvcCamera.getDevice())) {
                Thread thread = new DisconnectThread(uvcCamera);
                uvcCamera = null;
                thread.start();
            }
        }

        @Override
        public void onDettach(UsbDevice device) {
            logFormatted("onDettach");
        }

        @Override
        public void onCancel(UsbDevice device) {
            logFormatted("onCancel");
            // Cancelling the permission request is reported as a camera reset.
            if (failureCallback != null)
                failureCallback.onCameraReset();
        }

        @Override
        public void onPermission(int state) {
            permissionState = state;
            logFormatted("onPermission -> %d", state);
        }
    };

    /**
     * 关闭摄像头
     */
    @Override
    public void close() {
        logFormatted("call close()");
        // The change listener is notified and then dropped, so later disconnect threads do not
        // notify it again.
        if (changeListener != null) {
            changeListener.onCameraChange(false);
            changeListener = null;
        }
        if (uvcCamera != null) {
            // Synchronizes on this instance, the same monitor DisconnectThread uses, before
            // cancelling the stale-check task.
            synchronized (this) {
                ScheduledFuture<?> future = uvcCamera.getCheckFuture();
                if (future != null) {
                    future.cancel(false);
                    uvcCamera.setCheckFuture(null);
                }
            }
            uvcCamera.destroy();

            // Releases the surface only when this class created it from the shared texture.
            if (surfaceNull) {
                previewSurface.release();
            }
            uvcCamera = null;
        }
        else {
            // onClosed is sent here only when no camera was open; for an open camera it is not
            // called from this method.
            if (eventCallback != null) {
                eventCallback.onClosed();
            }
        }

        if (usbMonitor != null) {
            usbMonitor.unregister();
            usbMonitor.destroy();
            usbMonitor = null;
        }
    }

    private static byte[] cacheBuffer;

    @Override
    public byte[] getByteBuffer() {
        if (uvcCamera == null)
            return null;
        int bufferSize = getPreviewWidth() * getPreviewHeight() * 3 / 2;
        if (cacheBuffer == null || cacheBuffer.length != bufferSize) {
            // Sized as width * height * 3 / 2, for example 640x480 gives 460800
            // bytes. The buffer is static, so every instance shares it, and it is
            // reallocated when the preview size changes.
            cacheBuffer = new byte[bufferSize];
        }
        // The returned array is shared and is overwritten by the next call.
        uvcCamera.getCache(cacheBuffer);
        return cacheBuffer;
    }

    @Override
    public boolean isVail() {
        // The field starts at 2, so this stays false until onPermission reports a state of 0 or 1.
        return permissionState == 0 ||
                permissionState == 1;
    }

    ///**** 对内实现方法 ****///

    public int getProductId2() {
        // Prefers the ids of the live device and falls back to the configured ones, which may be
        // -1.
        if (uvcCamera != null)
            return uvcCamera.getDevice().getProductId();
        return productId;
    }

    public int getVendorId2() {
        if (uvcCamera != null)
            return uvcCamera.getDevice().getVendorId();
        return vendorId;
    }

    @Override
    public void setBrightness(int value) {
        if (uvcCamera != null) {
            uvcCamera.setBrightness(value);
        } else {
            // Kept until onConnect applies it through setBrightness once a camera is open.
            brightness = value;
        }
    }

    @Override
    public int getBrightness() {
        if (uvcCamera != null) {
            return uvcCamera.getBrightness();
        }
        // Reports 0 while no camera is open, not the stored brightness.
        return 0;
    }

    @Override
    public void onBadPacket() {
        logFormatted("bad packet");
    }


    private final Runnable staleCheckTask = this::restartIfStale;

    /**
     * Treats frames as stale when the camera's cache time is more than 500 ms from now. For
     * example, a cache time 2000 ms old gives a diff of 2000 and triggers a restart. The restart
     * stops preview, sleeps one second on the calling thread, reapplies the surface and starts
     * preview again.
     */
    public void restartIfStale() {
        if (uvcCamera != null) {
            long beforeTime = uvcCamera.getCacheTime();
            long now = System.currentTimeMillis();
            long diff = Math.abs(uvcCamera.getCacheTime() - now);
            if (diff > 500) {
                logFormatted("%d %d 重新打开摄像头", System.currentTimeMillis(), beforeTime);
                uvcCamera.stopPreview();
                ThreadPoolExecutorUtils.sleep(1000);
                setPreviewDisplay(previewSurface, false);
                uvcCamera.startPreview();
            }
        }
    }

    @Override
    public void onFirstPack() {
        // The first check runs one minute after the first packet and then every minute; the future
        // is stored on the camera so close and DisconnectThread can cancel it.
        ScheduledFuture<?> f = ThreadPoolExecutorUtils.scheduleAtFixedRate(staleCheckTask, 1, 1, TimeUnit.MINUTES);
        uvcCamera.setCheckFuture(f);
        Log.e("DDDD", " " + uvcCamera.getCacheTime());
        logFormatted("Camera onFirstPack");
    }

    @Override
    public void onMaintain() {

    }

    public static boolean isVideoDevice(final UsbDevice device) {
        if (device == null) {
            return false;
        }
        // The device matches when class 14 appears on the device itself or on any of its
        // interfaces.
        if (device.getDeviceClass() == 14) {
            return true;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == 14) {
                return true;
            }
        }
        return false;
    }

    private class DisconnectThread extends Thread {

        private final UVCCamera camera;

        private DisconnectThread(UVCCamera camera) {
            this.camera = camera;
            // Runs before onDisconnect clears uvcCamera, so the field still refers to the same
            // camera passed in here.
            synchronized (UsbCamera.this) {
                ScheduledFuture<?> future = uvcCamera.getCheckFuture();
                if (future != null) {
                    future.cancel(false);
                    uvcCamera.setCheckFuture(null);
                }
            }
        }

        @Override
        public void run() {
            if (reconnectLock == null)
                reconnectLock = new ReentrantLock();
            try {
                // If the lock is not acquired within three seconds, the camera is not closed and
                // onClosed is not sent.
                if (reconnectLock.tryLock(3, TimeUnit.SECONDS)) {
                    if (camera != null) {
                        if (changeListener != null)
                            changeListener.onCameraChange(false);
                        camera.silenceClose();
                        logFormatted("onDisconnect -> close %s", camera.toString());
                    }
                    if (eventCallback != null) {
                        eventCallback.onClosed();
                    }
                    reconnectLock.unlock();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void setZoom(int zoom) {
        // A zoom outside the camera's min to max range, or a call with no open camera, is ignored.
        if (uvcCamera != null && zoom >= uvcCamera.getMinZoom() && zoom <= uvcCamera.getMaxZoom())
            uvcCamera.setZoom(zoom);
    }

    @Override
    public int getZoom() {
        // Falls back to the base class value while no camera is open.
        return uvcCamera != null ? uvcCamera.getZoom() : super.getZoom();
    }

    @Override
    public int getMaxZoom() {
        return uvcCamera != null ? uvcCamera.getMaxZoom() : 0;
    }

    private CameraResetCallback failureCallback;

    /**
     * The callback is invoked when opening the camera fails, when both preview formats fail, and
     * when permission is cancelled.
     */
    public void setFailureCallback(CameraResetCallback callback) {
        this.failureCallback = callback;
    }

    @Override
    public void onDebug(int subCode) {
        logFormatted("onDebug " + subCode);
    }

}
