/*
 * Keeps one shared camera handle for the app and builds it on demand from the selection rule, the
 * API level and the vendor and product IDs. The handle is either a local implementation or a
 * RemoteCamera that talks to the camera service. open() creates and configures the handle only
 * while none exists, and close() clears it. Settings made before open (brightness, listener, API,
 * service config) are cached in fields and applied when the handle is built. reconnect() closes
 * the handle and rebuilds it through open() with the same surface and IDs, limited to one attempt
 * per 10 seconds.
 */
package com.welrarex.middleware.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.welrarex.middleware.base.PreferenceConfig;
import com.welrarex.middleware.core.LogcatManager;

public class CameraManager {
    /**
     * Chooses which implementation open() builds; the code is also passed as an int to
     * RemoteCamera and decoded again by the service with from().
     */
    public enum SelectionRule {
        AUTO(0),
        ANDROID(1),
        USB(2);

        public final int code;

        SelectionRule(int code) {
            this.code = code;
        }

        /**
         * 根据规则值, 获取枚举类
         * @param code 规则值
         * @return 摄像头策略
         */
        public static SelectionRule from(int code) {
            // Any code other than 1 or 2 falls back to AUTO, so for example 5 or -1 both give
            // AUTO.
            switch (code) {
                case 1:
                    return SelectionRule.ANDROID;
                case 2:
                    return SelectionRule.USB;
                default:
                    return SelectionRule.AUTO;
            }
        }

        @Override
        public String toString() {
            // Yields the bare number, so a log line built with "rule = " + rule reads "rule = 2"
            // for USB.
            return code + "";
        }
    }

    /**
     * A null value means no camera; open() builds a new one only while this is null, and close()
     * and reconnect() set it back to null.
     */
    private ICamera camera;
    /**
     * Holds the first non-null context passed to open(); later calls with another context do not
     * replace it.
     */
    private Context appContext;

    /**
     * Under the ANDROID rule, 1 selects LegacyCamera and every other value selects Camera2Impl;
     * under other rules it is passed to the camera constructor.
     */
    private int api;
    /**
     * Cached so that a camera built later starts at the last value set, even when setBrightness()
     * ran before open().
     */
    private int brightness;
    private SurfaceTexture cameraSurfaceTexture;
    private SelectionRule selectionRule;

    private CameraManager() {
    }

    /**
     * Creates the manager on first use; after release() the next call builds a fresh one with
     * every field back at its default.
     */
    public static CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /**
     * 选择规则(自动、ANDROID、USB)
     *
     * @param rule 规则
     */
    public void setRule(SelectionRule rule) {
        selectionRule = rule;
    }

    public SelectionRule getRule() {
        return selectionRule;
    }

    /**
     * 打开摄像头
     *
     * @param vendorId  供应商 ID
     * @param productId 产品 ID
     */
    public void open(Context context, int vendorId, int productId) {
        // Reuses the last recorded mode, which starts at 0.
        open(context, null, vendorId, productId, openMode);
    }

    /**
     * 打开摄像头
     *
     * @param vendorId  供应商 ID
     * @param productId 产品 ID
     */
    public void open(Context context, int vendorId, int productId, int mode) {
        open(context, null, vendorId, productId, mode);
    }

    /**
     * The listener is kept here so that open() can also attach it to a camera created later.
     */
    public void setCameraChangeListener(CameraChangeListener listener) {
        cameraChangeListener = listener;
        if (camera != null) {
            camera.setCameraChangeListener(listener);
        }
    }

    public void removeCameraChangeListener(CameraChangeListener listener) {
        // Clears the listener only when the caller passes the same instance that is registered, so
        // a stale listener cannot remove a newer one.
        if (cameraChangeListener == listener) {
            cameraChangeListener = null;
            if (camera != null) {
                camera.setCameraChangeListener(null);
            }
        }
    }

    public CameraChangeListener getCameraChangeListener() {
        return cameraChangeListener;
    }

    /**
     * 打开摄像头
     *
     * @param surface   surface 对象
     * @param vendorId  供应商 ID
     * @param productId 产品 ID
     */
    public void open(Context context, Surface surface, int vendorId, int productId, int mode) {
        if (appContext == null) {
            appContext = context;
        }
        // The mode is recorded even when a camera already exists; reconnect() later reopens with
        // this value.
        openMode = mode;
        if (camera == null) {
            // After enableCameraService() has been called, every new camera is a RemoteCamera,
            // whatever the rule, and the local implementations are skipped.
            if (serviceEnabled) {
                // 未设置规则时按 AUTO 处理
                int ruleCode = selectionRule == null ? SelectionRule.AUTO.code : selectionRule.code;
                camera = new RemoteCamera(vendorId, productId, ruleCode, brightness, api, mode, null);
                ((RemoteCamera) camera).setConfig(serviceFlag, servicePid, serviceKey);
            } else {
                // A rule that was never set is treated as AUTO.
                if (selectionRule == SelectionRule.AUTO || selectionRule == null) {
                    if (!CameraSwitcher.hasAnyCamera(context)) {
                        // With no camera found, the handle stays null, so isOpen() stays false and
                        // a later open() can try again.
                        return;
                    }
                    camera = new CameraSwitcher(productId, vendorId, api, openMode, null);
                } else if (selectionRule.code == SelectionRule.ANDROID.code) {
                    if (api == 1) {
                        camera = new LegacyCamera(openMode);
                    } else if (api == 2) {
                        camera = new Camera2Impl(openMode);
                    } else {
                        camera = new Camera2Impl(openMode);
                    }
                } else {
                    // Any rule that is neither AUTO nor ANDROID ends here, which means USB.
                    camera = new UsbCamera(productId, vendorId, null);
                }
            }
            // The surface is bound before open(); the overloads without a surface pass null here.
            setPreviewDisplay(surface);
            camera.setCameraChangeListener(cameraChangeListener);
            camera.setContext(appContext);
            camera.setBrightness(brightness);
            camera.setLogcatCallback(logcatCallback);
            camera.open();
        }
    }

    /**
     * 关闭摄像头
     */
    public void close() {
        if (camera != null) {
            camera.close();
            camera = null;
        }
    }

    public void release() {
        close();
        instance = null;
    }

    public void setApi(int api) {
        this.api = api;
    }

    public ICamera getCamera() {
        return camera;
    }

    public boolean setPreviewDisplay(Surface surface) {
        if (camera != null) {
            return camera.setPreviewDisplay(surface, false);
        }
        return false;
    }

    public void removePreviewDisplay(Surface surface) {
        if (camera != null) {
            camera.removePreviewDisplay(surface);
        }
    }

    /**
     * 释放 preview
     */
    public void releasePreviewDisplay() {
        if (camera != null) {
            camera.releaseSurface();
            camera.setPreviewDisplay(null, false);
        }
    }

    /**
     * 检测摄像头是否被打开
     *
     * @return 返回值
     */
    public boolean isOpen() {
        // Requires both a handle and the handle's own validity check, so a camera that exists but
        // has not opened yet reports false.
        return camera != null && camera.isVail();
    }

    /**
     * 获取摄像头 surfaceTexture
     */
    public SurfaceTexture getCameraSurfaceTexture() {
        if (cameraSurfaceTexture == null) {
            // Created lazily and kept for the manager's lifetime; it does not depend on whether a
            // camera is open.
            cameraSurfaceTexture = new GlSurfaceTexture();
        }
        return cameraSurfaceTexture;
    }

    /**
     * 摄像头照相
     *
     * @return bitmap 对象
     */
    public Bitmap snapshot() {
        if (camera == null) {
            return null;
        }
        // Converts the current frame from the byte buffer at the preview size into a new Bitmap;
        // the null target lets the converter allocate one.
        return getNv21ToBitmap().convertYuvToBitmap(
                camera.getByteBuffer(), camera.getPreviewWidth(), camera.getPreviewHeight(), null
        );
    }

    /**
     * 摄像头照相
     *
     * @param bitmap Bitmap 对象
     * @return 是否成功
     */
    public boolean snapshot(Bitmap bitmap) {
        if (camera == null) {
            return false;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            // The caller's bitmap is filled in place; only ARGB_8888 is accepted, and null or
            // recycled bitmaps return false.
            if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                return false;
            }
            return getNv21ToBitmap().convertYuvToBitmap(
                    camera.getByteBuffer(), camera.getPreviewWidth(), camera.getPreviewHeight(), bitmap
            ) != null;
        }
        return false;
    }

    /**
     * 获取 YUV 转换 rgb 的类
     */
    public ImageConverter getNv21ToBitmap() {
        if (nv21ToBitmap == null) {
            // Built with appContext, so before the first open() the converter receives null.
            nv21ToBitmap = new ImageConverter(appContext);
        }
        return nv21ToBitmap;
    }

    /**
     * 获取摄像头 byte 数组
     *
     * @return 数据
     */
    public byte[] getByteBuffer() {
        // Unlike snapshot(), this checks isOpen(), so it returns null while the camera exists but
        // is not yet valid.
        if (isOpen()) {
            return camera.getByteBuffer();
        }
        return null;
    }

    /**
     * 设置亮度
     *
     * @param value 亮度
     */
    public void setBrightness(int value) {
        brightness = value;
        if (camera != null) {
            camera.setBrightness(value);
        }
    }

    /**
     * 获取亮度
     *
     * @return 亮度
     */
    public int getBrightness() {
        // With no camera this returns 0, not the cached brightness field.
        if (camera == null) {
            return 0;
        }
        return camera.getBrightness();
    }

    public boolean setRotation(int rotation) {
        if (camera == null) {
            return false;
        }
        return camera.setRotation(rotation);
    }

    public int getRotation() {
        if (camera == null) {
            return 0;
        }
        return camera.getRotation();
    }

    /**
     * 启用摄像头服务
     */
    public void enableCameraService(boolean foreground, int pid, String server) {
        // Only affects cameras built afterwards; a camera that is already open is left as it is.
        serviceEnabled = true;
        serviceFlag = foreground;
        serviceKey = server;
        servicePid = pid;
    }

    /**
     * 重新连接相机
     */
    public boolean reconnect() {

        final long currentMillis = System.currentTimeMillis();

        // 10000 毫秒以内, 不重复重连
        if (currentMillis - lastReconnectTime < 10000) {
            return false;
        }

        // The timestamp is stored before any work, so an attempt that fails still blocks retries
        // for 10 seconds.
        lastReconnectTime = currentMillis;

        if (camera != null) {
            synchronized (this) {

                // 清除 surface 渲染对象
                final Surface surface = camera.getSurface();
                if (surface != null) {
                    // The surface was captured above, before it is detached from the camera that
                    // is closing, so the new camera can be bound to it again.
                    setPreviewDisplay(null);
                }

                final int productId;
                final int vendorId;

                if (camera instanceof UsbCamera) {
                    final UsbCamera usbCamera = (UsbCamera) camera;
                    productId = usbCamera.getProductId2();
                    vendorId = usbCamera.getVendorId2();
                } else if (camera instanceof CameraSwitcher) {
                    final CameraSwitcher switcher = (CameraSwitcher) camera;
                    vendorId = switcher.getVendorId();
                    productId = switcher.getProductId();
                } else {
                    // Other camera types expose no IDs, so they are reopened with -1 for both.
                    productId = -1;
                    vendorId = -1;
                }
                camera.setCameraEventCallback(new ICamera.CameraEventCallback() {
                    @Override
                    public void onOpened() {

                    }

                    @Override
                    public void onClosed() {
                        // Clearing the handle first is required, because open() does nothing while
                        // camera is non-null; this path depends on the camera calling onClosed
                        // after close().
                        camera = null;
                        open(
                                appContext, surface, vendorId, productId, openMode
                        );
                    }
                });

                camera.close();
            }
        } else {
            // 获取配置
            final int productId = PreferenceConfig.decodeInt("CAMERA_PID", -1);
            final int vendorId = PreferenceConfig.decodeInt("CAMERA_VID", -1);
            open(appContext, vendorId, productId, openMode);
        }
        return true;
    }

    private int openMode = 0;

    private boolean serviceEnabled = false;
    private boolean serviceFlag = false;
    private String serviceKey;
    private int servicePid;

    private CameraChangeListener cameraChangeListener;

    // 最后一次执行 reconnect 的时间戳
    private long lastReconnectTime = 0;

    private static CameraManager instance;
    private ImageConverter nv21ToBitmap = null;

    /**
     * Forwards every log line from a camera to LogcatManager; open() attaches it to each camera it
     * builds.
     */
    private final LogcatCallback logcatCallback = new LogcatCallback.LogcatCallbackStub() {

        @Override
        public void onLogcat(String log) {
            LogcatManager.printLogcat(log);
        }
    };

}
