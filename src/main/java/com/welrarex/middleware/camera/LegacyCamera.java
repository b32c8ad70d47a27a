/*
 * Drives a camera through the older android.hardware.Camera API and keeps the newest preview frame
 * in one byte buffer. open selects and opens a camera, picks a preview size, allocates the buffer
 * and starts preview on a surface supplied through DummySurfaceHolder. The camera then calls
 * onPreviewFrame with each frame, which copies it into frameBuffer under frameLock. getByteBuffer
 * takes the same lock and returns a copy, and frames that arrive while that copy is being taken
 * are dropped rather than waited for.
 */
package com.welrarex.middleware.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.welrarex.middleware.base.PreferenceConfig;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class LegacyCamera extends ICamera implements Camera.PreviewCallback {

    private final int cameraId;
    private android.hardware.Camera camera;
    /**
     * Sized at open to width*height*3/2 bytes, twelve bits per pixel; for 640x480 that is 460800.
     */
    private ByteBuffer frameBuffer;
    private ReentrantLock frameLock = new ReentrantLock();
    private DummySurfaceHolder surfaceHolder = new DummySurfaceHolder();
    /**
     * Set once a preview has been started, so a later surface change stops it first.
     */
    private boolean previewing = false;

    public LegacyCamera(int type) {
        cameraId = type;
    }

    @Override
    public void open() {
        try {
            // cameraId 0 opens the default camera directly. -1 and -2 look for a back-facing
            // camera and other values for a front-facing one, taking the first match.
            if (cameraId != 0) {
                boolean isFind = false;
                int type = cameraId == -1 || cameraId == -2 ? android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK : android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
                int num = android.hardware.Camera.getNumberOfCameras();
                android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
                for (int i = 0; i < num; ++i) {
                    android.hardware.Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == type) {
                        camera = android.hardware.Camera.open(i);
                        isFind = true;
                        break;
                    }
                }
                // Without a match, ids other than -2 and 2 fall back to the default camera. For
                // those two, camera stays null and open only logs.
                if (!isFind && cameraId != -2 && cameraId != 2) {
                    camera = android.hardware.Camera.open();
                }
            } else {
                camera = android.hardware.Camera.open();
            }
        } catch (Exception throwable) {
            // A failure to open is only logged; camera stays null and the branch below handles
            // that.
            logThrowable(throwable);
        }
        if (null != camera) {
            logFormatted("set camera parameters");
            final android.hardware.Camera.Parameters parameters = camera.getParameters();
            android.hardware.Camera.Size previewSize;
            if (null != (previewSize = selectPreviewSize(parameters))) {
                logFormatted("use preview size %d * %d", previewSize.width, previewSize.height);
                setCameraSize(previewSize.width, previewSize.height);
                // The size is set from the stored values, so the parameters and
                // getPreviewWidth/getPreviewHeight agree.
                parameters.setPreviewSize(getPreviewWidth(), getPreviewHeight());
            } else {
                logFormatted("get preview size null");
            }
            // Read back from the parameters, so the buffer matches the size requested, or the
            // camera's current size when no supported size was found.
            frameBuffer = ByteBuffer.allocate(
                    parameters.getPreviewSize().width *
                            parameters.getPreviewSize().height * 3 / 2);
            camera.setParameters(parameters);
            // A null surface starts preview on the shared camera surface texture; preview must run
            // for onPreviewFrame to deliver frames.
            setPreviewDisplay(null, false);
            if (changeListener != null) {
                changeListener.onCameraChange(true);
            }
            if (eventCallback != null) {
                eventCallback.onOpened();
            }
        } else {
            logFormatted("camera is null");
        }
    }

    // Prefer the default size, else the one whose width + height is closest to 1120
    private android.hardware.Camera.Size selectPreviewSize(android.hardware.Camera.Parameters parameters) {
        List<android.hardware.Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        if (supportedPreviewSizes != null && !supportedPreviewSizes.isEmpty()) {
            int index = 0;
            int distance = Integer.MAX_VALUE;
            for (int i = 0; i < supportedPreviewSizes.size(); ++i) {
                android.hardware.Camera.Size size = supportedPreviewSizes.get(i);
                if (size.width == ICamera.DEFAULT_PREVIEW_WIDTH && size.height == ICamera.DEFAULT_PREVIEW_HEIGHT) {
                    return size;
                }
                // Example: 720x480 gives |1200-1120| = 80 and 1280x720 gives 880, so 720x480 is
                // kept.
                int delta = Math.abs(size.width + size.height - 1120);
                if (delta < distance) {
                    distance = delta;
                    index = i;
                }
            }
            return supportedPreviewSizes.get(index);
        }
        // null when the camera lists no sizes; open then keeps the camera's current preview size.
        return null;
    }

    @Override
    public boolean setPreviewDisplay(Surface surface, boolean release) {
        // An invalid surface is refused. With no open camera, the surface is only stored for
        // later.
        if (surface != null && !surface.isValid()) {
            logFormatted("surface invalid");
            return false;
        } else {
            super.setPreviewDisplay(surface, release);
            if (camera != null) {
                if (null == surface) {
                    previewSurface = new Surface(CameraManager.getInstance().getCameraSurfaceTexture());
                } else {
                    previewSurface = surface;
                }
                // Preview is stopped before the target changes and restarted afterwards.
                if (previewing) {
                    camera.stopPreview();
                }
                try {
                    // The holder hands the camera previewSurface through getSurface, so
                    // previewSurface must be set before this call.
                    camera.setPreviewDisplay(surfaceHolder);
                    // Registering this object as the callback makes onPreviewFrame run for each
                    // frame.
                    camera.setPreviewCallback(this);
                    previewing = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.startPreview();
            } else {
                previewSurface = surface;
            }
            return true;
        }
    }

    @Override
    public void close() {
        if (camera != null) {
            if (changeListener != null) {
                changeListener.onCameraChange(false);
                changeListener = null;
            }
            // Stops preview, unhooks the callback and releases the camera, after which isVail is
            // false.
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        // onClosed fires even when no camera was open.
        if(eventCallback != null){
            eventCallback.onClosed();
        }
    }

    @Override
    public byte[] getByteBuffer() {
        // null before open has allocated the buffer. After that and before any frame arrives, the
        // copy is all zeros.
        if (null == frameBuffer) return null;
        // The lock waits out a copy in progress. The returned array is a copy of the buffer's
        // backing array, so later frames do not change its contents.
        frameLock.lock();
        byte[] buffer = frameBuffer.array().clone();
        frameLock.unlock();
        return buffer;
    }

    @Override
    public boolean isVail() {
        // True as soon as a camera object exists, even before any frame has been delivered.
        return camera != null;
    }

    /**
     * The legacy API needs no context, so this is empty.
     */
    @Override
    public void setContext(Context context) {

    }

    @Override
    public boolean setRotation(int rotation) {
        // Values other than 0, 90, 180 and 270 are ignored. Accepted values are applied and saved
        // under CAMERA_ROTATION only while a camera is open; the result is true in all cases.
        if (rotation == 0 || rotation == 90 || rotation == 180 || rotation == 270) {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setRotation(rotation);
                PreferenceConfig.encode("CAMERA_ROTATION", rotation);
                camera.setParameters(parameters);
            }
        }
        return true;
    }

    @Override
    public void onPreviewFrame(byte[] data, android.hardware.Camera camera) {
        try {
            // A zero timeout means a frame is dropped whenever getByteBuffer holds the lock, so
            // the camera thread never blocks.
            if (frameLock.tryLock(0, TimeUnit.SECONDS)) {
                // clear rewinds the position, so each frame is written from index 0 over the
                // previous one.
                frameBuffer.clear();
                frameBuffer.put(data);
                frameLock.unlock();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getBrightness() {
        return 0;
    }

    @Override
    public void setBrightness(int brightness) {

    }

    /**
     * Minimal holder whose only working member is getSurface, which returns the current
     * previewSurface; the rest do nothing or return null or false.
     */
    class DummySurfaceHolder implements SurfaceHolder {

        @Override
        public void addCallback(Callback callback) {

        }

        @Override
        public Surface getSurface() {
            return previewSurface;
        }

        @Override
        public Rect getSurfaceFrame() {
            return null;
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public Canvas lockCanvas() {
            return null;
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return null;
        }

        @Override
        public void removeCallback(Callback callback) {

        }

        @Override
        public void setFixedSize(int width, int height) {

        }

        @Override
        public void setFormat(int format) {

        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {

        }

        @Override
        public void setSizeFromLayout() {

        }

        @Override
        public void setType(int type) {

        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {

        }
    }
}
