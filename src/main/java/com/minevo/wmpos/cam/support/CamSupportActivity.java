/*
 * Base activity that drives the shared Camera2Proxy singleton. onStart requests permissions, and
 * the camera is opened from the permission result or, when permissions are already held, in
 * onResume; onPause closes it. onResume and onPause act only when WmAceKG reports that this
 * activity controls the camera. Subclasses supply a preview via getTextureView, and opening waits
 * for the surface when one is given. getScaleBitmap captures frames, converts one with
 * RemoteCameraCallback and optionally crops it to the configured scale area.
 */
package com.minevo.wmpos.cam.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.util.Size;
import android.view.TextureView;

import androidx.appcompat.app.AppCompatActivity;

import camera.Camera2Proxy;
import camera.PermissionHelper;
import camera.RemoteCameraCallback;

import com.elvishew.xlog.XLog;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.bean.ScaleBitmap;
import com.minevo.wmpos.bean.ScaleSetting;
import com.minevo.wmpos.bean.YuvImage;
import com.minevo.wmpos.cam.CamView;
import com.minevo.wmpos.posconfig.PosConfigManager;
import com.minevo.wmpos.utils.LogUtils;

import java.util.List;

/**
 * activity相机继承对象
 */
public abstract class CamSupportActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener, CamClient {
    private static final String TAG = "CamSupportActivity";
    //把nv21流数据转化为Bitmap
    private RemoteCameraCallback nv21ToBitmap;
    //比例系数，用于裁剪的最终控制，可以大于1，小于1
    private static final double CROP_MULTIPLE = 0.85;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the app object no converter is created, so onDestroy repeats this check before
        // calling release on it.
        if (WmAceKG.getApp() == null) {
            return;
        }
        nv21ToBitmap = new RemoteCameraCallback(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (WmAceKG.getApp() == null) {
            return;
        }
        PermissionHelper.requestPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored. The camera starts only if no result is
        // PERMISSION_DENIED, so an empty grantResults array also starts it.
        if (5 == requestCode) {
            //所有权限都被授予后才打开相机
            boolean denied = false;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    denied = true;
                }
            }
            if (!denied) {
                startCamera();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (WmAceKG.getApp() == null) {
            return;
        }
        //如果当前Activity不做相机控制
        if (!WmAceKG.isIsCamControlByCamSupportActivity()) {
            return;
        }
        if (PermissionHelper.hasPermissions(this)) {
            XLog.i("CamSupportActivity startCamera");
            startCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (WmAceKG.getApp() == null) {
            return;
        }
        if (WmAceKG.isIsCamControlByCamSupportActivity()) {
            XLog.i("CamSupportActivity closeCamera");
            closeCamera();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (WmAceKG.getApp() == null) {
            return;
        }
        nv21ToBitmap.release();
    }

    /**
     * Null means no preview; the camera is then opened without a preview texture.
     */
    public TextureView getTextureView() {
        return null;
    }

    /**
     * 打开相机
     */
    public synchronized void startCamera() {
        // Runs under the activity's lock. If the preview surface is not yet available, registering
        // as listener defers opening to onSurfaceTextureAvailable.
        TextureView textureView = getTextureView();
        if (textureView == null) {
            Camera2Proxy.getInstance().openCamera();
            return;
        }
        if (textureView.isAvailable()) {
            Camera2Proxy.getInstance().openCamera();
        } else {
            textureView.setSurfaceTextureListener(this);
        }
    }

    /**
     * 关闭相机
     */
    public void closeCamera() {
        XLog.i("关闭相机");
        // The device is closed before the proxy's background thread is stopped; a later
        // startCamera goes through openCamera again.
        Camera2Proxy.getInstance().closeCamera();
        XLog.i("关闭相机线程");
        Camera2Proxy.getInstance().stopBackgroundThread();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The surface is handed to the proxy before openCamera, and then the view's ratio is set
        // from the proxy's preview size.
        Camera2Proxy.getInstance().setPreviewTexture(surface);
        Camera2Proxy.getInstance().openCamera();
        TextureView textureView = getTextureView();
        if (textureView instanceof CamView) {
            Size previewSize = Camera2Proxy.getInstance().getPreviewSize();
            ((CamView) textureView).setAspectRatio(previewSize.getWidth(), previewSize.getHeight());
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself; the camera is not
        // closed here.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public final boolean isCameraOpened() {
        return Camera2Proxy.getInstance().isCameraOpened();
    }

    //获取一张图片
    private final Bitmap captureStillImage() {
        // Returns null if the camera is closed or no frame arrived; otherwise one frame converted
        // to a Bitmap.
        if (!isCameraOpened()) {
            XLog.i("相机未启动");
            return null;
        }
        YuvImage yuvImage = Camera2Proxy.getInstance().captureStillImage();
        if (yuvImage == null) {
            return null;
        }
        return nv21ToBitmap.convert(yuvImage.getYuvData(), yuvImage.getWidth(), yuvImage.getHeight());
    }

    //获取一张图片，按需裁剪
    @Override
    public final ScaleBitmap getScaleBitmap(boolean isNeedCrop) {
        if (!isCameraOpened()) {
            XLog.i("相机未启动");
            return null;
        }
        // Three frames are requested, but only the last one returned is converted.
        List<YuvImage> coastImageList = Camera2Proxy.getInstance().captureStillImages(3);
        if (coastImageList == null || coastImageList.isEmpty()) {
            return null;
        }
        YuvImage yuvImage = coastImageList.get(coastImageList.size() - 1);
        Bitmap rowBitmap = nv21ToBitmap.convert(yuvImage.getYuvData(), yuvImage.getWidth(), yuvImage.getHeight());
        if (rowBitmap == null) {
            return null;
        }
        if (!isNeedCrop) {
            return new ScaleBitmap(rowBitmap, null);
        }
        try {
            //如果有站区配置，则进行裁剪处理，获取配置项
            ScaleSetting scaleSetting = PosConfigManager.getInstance().getScaleSetting();
            // Example: left 100, top 50, width 640, height 480 copies that rectangle. A rectangle
            // outside the frame, or a null setting value being unboxed, throws into the catch
            // below.
            if (scaleSetting != null) {
                Integer left = scaleSetting.getLeft();
                Integer top = scaleSetting.getTop();
                Integer width = scaleSetting.getWidth();
                Integer height = scaleSetting.getHeight();
                //从已有图片拾取一部分图片
                Bitmap scaleBitmap = Bitmap.createBitmap(rowBitmap, left, top, width, height);
                //释放资源
                if (rowBitmap != scaleBitmap) {
                    // createBitmap can return the source itself when the rectangle covers the
                    // whole frame, so recycling is skipped then to keep the returned image valid.
                    rowBitmap.recycle();
                    rowBitmap = null;
                }
                // A cropped result has no raw frame. With no scale setting, the uncropped frame
                // goes in the crop slot instead.
                return new ScaleBitmap(null, scaleBitmap);
            } else {
                return new ScaleBitmap(null, rowBitmap);
            }
        } catch (Exception e) {
            XLog.i("裁剪图片报错: " + e.getMessage());
            e.printStackTrace();
        }
        // On a crop failure both slots hold the same uncropped bitmap, so recycling one
        // invalidates the other.
        return new ScaleBitmap(rowBitmap, rowBitmap);
    }

    //监听USB摄像头的插拔
    private void listenCameraDeviceChanged() {
        //注册广播监听usb的接入状态
        IntentFilter intentFilter = new IntentFilter();
        // Both attach and detach are subscribed, but UsbReceiver acts only on attach.
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        getApplicationContext().registerReceiver(new UsbReceiver(), intentFilter);
    }

    public class UsbReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                LogUtils.d("usb插入了");
                // When a device attaches and the camera is closed, the thread delivering the
                // broadcast sleeps 2 seconds and then calls startCamera. Errors from the sleep and
                // from the start are swallowed.
                if (!isCameraOpened()) {
                    //如果上一次未启动相机。暂停2s后重新启动相机
                    XLog.i("准备重新打开摄像头");
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                    }
                    try {
                        startCamera();
                    } catch (Exception e) {
                    }
                } else {
                    XLog.i("摄像头已经打开，不需要重新打开");
                }
            }
        }
    }
}
