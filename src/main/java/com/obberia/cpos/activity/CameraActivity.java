/*
 * Scans a barcode from camera 0's preview frames and returns its text. onCreate starts a decoding
 * thread and, once camera permission is held, registers for surface callbacks so that
 * surfaceCreated opens the camera and starts the preview. A preview frame is handed to the decode
 * thread only while no other frame is being decoded. The first successful decode sets finished and
 * closes the screen from the UI thread.
 */
package com.obberia.cpos.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.obberia.cpos.R;
import com.obberia.library.helper.LogUtil;

/**
 * 摄像头扫码：识别到条码后以 RESULT_OK 返回，条码在 "code" 中。没有摄像头、无法打开或未授权时
 * 不返回结果（RESULT_CANCELED）。
 */
public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final int REQUEST_CAMERA = 1;

    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceView surfaceView;
    private Camera camera;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Volatile because the preview callback reads these flags while the decode thread writes them.
     */
    private volatile boolean decoding;
    private volatile boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any early exit; only a successful decode replaces it.
        setResult(RESULT_CANCELED);
        if (Camera.getNumberOfCameras() == 0) {
            LogUtil.I("没有摄像头，无法扫码");
            finish();
            return;
        }
        setContentView(R.layout.activity_camera);
        surfaceView = findViewById(R.id.surfaceView_camera);
        findViewById(R.id.btn_close).setOnClickListener(v -> finish());
        decodeThread = new HandlerThread("camera-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            surfaceView.getHolder().addCallback(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                surfaceView.getHolder().addCallback(this);
                // A surface that already exists does not report creation to a callback added
                // afterwards, so the camera is opened directly here; the null check in
                // surfaceCreated stops a second open.
                if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                    surfaceCreated(surfaceView.getHolder());
                }
            } else {
                LogUtil.I("未授权使用摄像头");
                finish();
            }
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(0);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only when the camera lists it; otherwise the default focus
            // mode stays.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            LogUtil.w("打开摄像头失败", e);
            // Frees a partly opened camera before closing; finish keeps the cancelled result.
            releaseCamera();
            finish();
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (decoding || finished) {
            return;
        }
        decoding = true;
        // The preview size is read for each frame and copied into finals for the posted task.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        // Frames that arrive while decoding is true are dropped rather than queued, so at most one
        // frame waits on the decode thread.
        decodeHandler.post(() -> decode(data, width, height));
    }

    private void decode(byte[] data, int width, int height) {
        try {
            // Uses the whole frame as the luminance source, with no crop window and no mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // Set before posting to the UI thread so frames arriving meanwhile are ignored;
            // decoding also stays true.
            finished = true;
            runOnUiThread(() -> {
                LogUtil.D("扫码结果：" + result.getText());
                Intent intent = new Intent();
                intent.putExtra("code", result.getText());
                setResult(RESULT_OK, intent);
                finish();
            });
        } catch (NotFoundException e) {
            // Only a miss reopens the gate for the next frame.
            decoding = false;
        } finally {
            // Clears the reader's state after every attempt, hit or miss.
            reader.reset();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping so no frame reaches a released camera;
            // nulling the field lets surfaceCreated open it again later.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        if (decodeThread != null) {
            // quitSafely lets an already queued decode finish before the thread stops; the thread
            // is null when onCreate returned early because there was no camera.
            decodeThread.quitSafely();
        }
        super.onDestroy();
    }
}
