package com.welrarex.middleware.camera;

import android.content.Context;
import android.os.RemoteException;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public abstract class ICamera {
    /**
     * Mutable and read when a camera is constructed, so a change affects only cameras created
     * afterwards.
     */
    public static int DEFAULT_PREVIEW_WIDTH = 640;
    public static int DEFAULT_PREVIEW_HEIGHT = 480;

    /*
     * 相机操作回调
     */
    public interface CameraEventCallback {
        void onOpened();

        void onClosed();
    }

    public void setCallback(Callback2 cb2) {
    }

    public interface Callback2 {
    }

    /**
     * 设置 context
     *
     * @param context 上下文
     */
    public abstract void setContext(Context context);

    /**
     * 设置预览显示控件
     *
     * @param surface surface 对象
     * @param force   是否强制设置
     * @return 结果
     */
    public boolean setPreviewDisplay(Surface surface, boolean force) {
        // Subclasses that override this must keep surfaceNull up to date, because getSurface() and
        // releaseSurface() depend on it.
        surfaceNull = (surface == null);
        return false;
    }

    /**
     * 设置相机变化回调状态
     *
     * @param listener the listener
     */
    public void setCameraChangeListener(CameraChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Sets logcat callback.
     *
     * @param callback the callback
     */
    public void setLogcatCallback(LogcatCallback callback) {
        logcatCallback = callback;
    }

    /**
     * 格式化输出日志
     *
     * @param log        日志
     * @param formatArgs 参数
     */
    protected void logFormatted(String log, Object... formatArgs) {
        if (logcatCallback != null) {
            try {
                // The log text is used as the format pattern for formatArgs.
                logcatCallback.onLogcat(String.format(log, formatArgs));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    protected void logThrowable(Throwable e) {
        if (this.logcatCallback != null) {
            // The stack trace is built only when a callback is there to receive it.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            PrintStream printStream = new PrintStream(outputStream);
            e.printStackTrace(printStream);
            logFormatted("%s", outputStream.toString());
            printStream.close();
        }
    }

    protected LogcatCallback logcatCallback;

    /**
     * 获取 byte 数组
     *
     * @return byte 数组
     */
    public abstract byte[] getByteBuffer();

    /**
     * 打开相机
     */
    public abstract void open();

    /**
     * 关闭相机
     */
    public abstract void close();

    /**
     * 获取渲染的 surface 对象
     */
    public final Surface getSurface() {
        // 如果设置过空, 返回空
        if (surfaceNull) {
            // Returns null after a null display was set, even though previewSurface may still be
            // held.
            return null;
        }
        return previewSurface;
    }

    /**
     * 释放 surface 对象
     */
    public void releaseSurface() {
        // Releases only a valid surface outside null-surface mode, and keeps the reference
        // afterwards.
        if (previewSurface != null) {
            if (previewSurface.isValid()) {
                if (!surfaceNull) {
                    previewSurface.release();
                }
            }
        }
    }

    /**
     * 设置相机宽高
     *
     * @param width  宽
     * @param height 高
     */
    public void setCameraSize(int width, int height) {
        // Only stores the size; these values are what getPreviewWidth and getPreviewHeight report.
        previewWidth = width;
        previewHeight = height;
    }

    /**
     * 获取有效宽度
     *
     * @return 宽度
     */
    public int getPreviewWidth() {
        return previewWidth;
    }

    /**
     * 获取有效高度
     *
     * @return 高度
     */
    public int getPreviewHeight() {
        return previewHeight;
    }

    /*
     * 摄像头是否有效
     */
    public abstract boolean isVail();

    /**
     * 设置摄像头的显示模式
     *
     * @param value 模式
     */
    public abstract void setBrightness(int value);

    /**
     * 获取摄像头的当前显示模式
     *
     * @return 模式
     */
    public abstract int getBrightness();

    /**
     * 是否空渲染
     *
     * @return 结果
     */
    public boolean isNullSurface() {
        return surfaceNull;
    }

    /**
     * 设置 zoom value
     *
     * @param value the value
     */
    public void setZoom(int value) {
    }

    /**
     * 获取当前的 zoom value
     *
     * @return the zoom
     */
    public int getZoom() {
        return 0;
    }

    /**
     * 获取最大 zoom value
     *
     * @return the max zoom
     */
    public int getMaxZoom() {
        return 0;
    }

    /**
     * 设置预览旋转
     *
     * @param value 角度值
     * @return 设置结果
     */
    public boolean setRotation(int value) {
        return false;
    }

    /**
     * 获取当前预览旋转
     *
     * @return 角度值
     */
    public int getRotation() {
        return 0;
    }

    /*
     * 相机操作回调
     */
    public void setCameraEventCallback(CameraEventCallback callback) {
        // CameraManager.reconnect() relies on a subclass calling onClosed to reopen the camera.
        eventCallback = callback;
    }

    /**
     * 移除与 surface 的绑定
     *
     * @param surface 渲染对象
     */
    public void removePreviewDisplay(Surface surface) {
        // Matches by identity, so a surface other than the current one is ignored.
        if (surface == previewSurface) {
            setPreviewDisplay(null, false);
        }
    }

    // 相机回调
    protected CameraChangeListener changeListener;
    // 渲染 surface
    protected Surface previewSurface;
    // 宽
    protected int previewWidth = DEFAULT_PREVIEW_WIDTH;
    // 高
    protected int previewHeight = DEFAULT_PREVIEW_HEIGHT;
    // 是否已经设置为空渲染
    protected boolean surfaceNull;

    // 相机操作回调
    protected CameraEventCallback eventCallback;
}
