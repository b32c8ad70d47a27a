/*
 * Dialog counterpart of the activity base class, driving the same Camera2Proxy singleton. The
 * camera is closed and reopened when the dialog is created, and closed along with the converter on
 * dismiss, instead of following pause and resume. getScaleBitmap captures three frames and keeps
 * the one with the highest getFoul value, then converts it and optionally crops it to the scale
 * setting.
 */
package com.minevo.wmpos.cam.support;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.Size;
import android.view.TextureView;

import camera.Camera2Proxy;
import camera.RemoteCameraCallback;

import com.minevo.wmpos.bean.ScaleBitmap;
import com.minevo.wmpos.bean.ScaleSetting;
import com.minevo.wmpos.bean.YuvImage;
import com.minevo.wmpos.cam.CamView;
import com.minevo.wmpos.posconfig.PosConfigManager;
import com.minevo.wmpos.utils.LogUtils;

import java.util.List;

public abstract class CamSupportDialog extends Dialog implements TextureView.SurfaceTextureListener, CamClient {

    //把nv21流数据转化为Bitmap
    private RemoteCameraCallback nv21ToBitmap;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The converter uses the context given to the constructor. Closing first means openCamera
        // always starts from a closed proxy.
        nv21ToBitmap = new RemoteCameraCallback(context);
        closeCamera();
        startCamera();
    }

    public CamSupportDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CamSupportDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public TextureView getTextureView() {
        return null;
    }

    /**
     * 打开相机
     */
    public synchronized void startCamera() {
        TextureView textureView = getTextureView();
        if (textureView == null) {
            // With no preview view the camera opens directly; otherwise opening waits for
            // onSurfaceTextureAvailable.
            Camera2Proxy.getInstance().openCamera();
            return;
        }
        if (textureView.isAvailable()) {
            Camera2Proxy.getInstance().openCamera();
        } else {
            textureView.setSurfaceTextureListener(this);
        }
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The surface is set on the proxy before opening, and then the view's ratio is taken from
        // the proxy's preview size.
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
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void dismiss() {
        // The camera closes and its background thread stops before the converter is released.
        super.dismiss();
        closeCamera();
        nv21ToBitmap.release();
    }

    /**
     * 关闭相机
     */
    public void closeCamera() {
        Camera2Proxy.getInstance().closeCamera();
        Camera2Proxy.getInstance().stopBackgroundThread();
    }


    @Override
    public final boolean isCameraOpened() {
        return Camera2Proxy.getInstance().isCameraOpened();
    }

    @Override
    public final ScaleBitmap getScaleBitmap(boolean isNeedCrop) {
        // Returns null when the camera is closed or the capture returns no frames.
        if (!isCameraOpened()) {
            LogUtils.d("相机未启动");
            return null;
        }
        List<YuvImage> coastImageList = Camera2Proxy.getInstance().captureStillImages(3);
        if (coastImageList == null || coastImageList.isEmpty()) {
            return null;
        }
        //选出foul值最高的一帧
        int compareNo = 0;
        float compareScore = 0;
        // Example: foul values 0.2, 0.5, 0.4 select index 1. The comparison is strict, so ties
        // keep the earlier frame, and if every value is 0 or less, frame 0 is used.
        for (int i = 0; i < coastImageList.size(); i++) {
            YuvImage newYuvImage = coastImageList.get(i);
            if (newYuvImage.getFoul() > compareScore) {
                compareScore = newYuvImage.getFoul();
                compareNo = i;
            }
        }
        YuvImage yuvImage = coastImageList.get(compareNo);
        Bitmap rowBitmap = nv21ToBitmap.convert(yuvImage.getYuvData(), yuvImage.getWidth(), yuvImage.getHeight());
        if (!isNeedCrop) {
            return new ScaleBitmap(rowBitmap, null);
        }
        try {
            //如果有站区配置，则进行裁剪处理，获取配置项
            ScaleSetting scaleSetting = PosConfigManager.getInstance().getScaleSetting();
            Bitmap newBitmap;
            if (scaleSetting != null) {
                Integer left = scaleSetting.getLeft();
                Integer top = scaleSetting.getTop();
                Integer width = scaleSetting.getWidth();
                Integer height = scaleSetting.getHeight();
                //从已有图片拾取一部分图片
                newBitmap = Bitmap.createBitmap(rowBitmap, left, top, width, height);
            } else {
                newBitmap = rowBitmap;
            }
            //释放资源
            if (newBitmap != rowBitmap) {
                // The raw frame is recycled only when cropping produced a new bitmap. With no
                // setting, or when createBitmap returned the source, both names point at the
                // returned image.
                rowBitmap.recycle();
            }
            return new ScaleBitmap(null, newBitmap);
        } catch (Exception e) {
            LogUtils.e("裁剪图片报错: " + e.getMessage());
            e.printStackTrace();
        }
        // Reached only when cropping throws; both slots then hold the same uncropped bitmap.
        return new ScaleBitmap(rowBitmap, rowBitmap);
    }
}
