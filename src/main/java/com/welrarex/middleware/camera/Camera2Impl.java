/*
 * Drives one device camera through the camera2 API and hands out frames as NV21 byte arrays.
 * setContext creates the camera manager and the background handler thread that carries every
 * device, session and image callback, so it must run before open. open picks a camera by facing.
 * onOpened picks a YUV size, makes a three-image reader and starts a session whose outputs are the
 * preview surface, if any, and the reader. onConfigured then starts a repeating preview request
 * and marks the camera usable. frameLock is shared by the reader callback, getByteBuffer and
 * session setup, and guards the latest image and the session.
 */
package com.welrarex.middleware.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import com.welrarex.middleware.core.LogcatManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Camera2Impl extends ICamera {

    /**
     * Facing selector from the constructor: -1 and -2 ask for a back camera and any other value
     * asks for a front one. -2 and 2 also rule out falling back to another camera.
     */
    private final int cameraId;
    private CameraDevice cameraDevice;
    private android.hardware.camera2.CameraManager cameraManager;
    private Handler backgroundHandler;
    private HandlerThread handlerThread;
    /**
     * Set true only once the repeating preview request has been accepted. It is cleared on open,
     * close, disconnect, device error and failed session setup; getByteBuffer and isVail read it.
     */
    private boolean opened = false;
    /**
     * Copy of the most recently converted frame, returned while no new image is waiting or the
     * camera is not open; null until the first frame is read.
     */
    private byte[] lastFrame;

    /**
     * Monitor guarding latestImage and captureSession between the handler thread and callers of
     * getByteBuffer and setPreviewDisplay.
     */
    private final byte[] frameLock = new byte[0];
    private final CameraDevice.StateCallback deviceCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice device) {
            logFormatted("Camera onOpened");
            cameraDevice = device;
            try {
                // Sizes come from the YUV_420_888 output list, the same format the reader below
                // uses and imageToNv21 converts.
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(device.getId());
                StreamConfigurationMap configurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                android.util.Size[] sizes = configurationMap.getOutputSizes(ImageFormat.YUV_420_888);
                android.util.Size previewSize = selectOutputSize(sizes);
                setCameraSize(previewSize.getWidth(), previewSize.getHeight());
                logFormatted("user preview size %s", previewSize);
                // The reader holds at most three images. onImageAvailable closes the previous
                // image before taking the newest, so this class keeps at most one of them open.
                imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 3);
                imageReader.setOnImageAvailableListener(imageListener, backgroundHandler);
                // Session creation needs the reader to exist, because getOutputSurfaces adds its
                // surface. The outcome arrives in sessionCallback on the background handler.
                device.createCaptureSession(getOutputSurfaces(), sessionCallback, backgroundHandler);
                if (changeListener != null)
                    changeListener.onCameraChange(true);
                CameraEventCallback callback = Camera2Impl.this.eventCallback;
                if( callback != null){
                    callback.onOpened();
                }
            } catch (Exception e) {
                logThrowable(e);
                device.close();
                cameraDevice = null;
            }
        }

        @Override
        public void onDisconnected(CameraDevice device) {
            // A disconnect notifies both listeners as a close, then drops the device so
            // setPreviewDisplay will not rebuild a session on it.
            if (changeListener != null)
                changeListener.onCameraChange(false);
            CameraEventCallback callback = Camera2Impl.this.eventCallback;
            if( callback != null){
                callback.onClosed();
            }
            cameraDevice = null;
            opened = false;
            logFormatted("Camera onDisconnected");
        }

        @Override
        public void onError(CameraDevice device, int error) {
            // Unlike a disconnect, a device error notifies neither listener; it only marks the
            // camera unusable and drops the device reference.
            logFormatted("Camera onError %d", error);
            opened = false;
            cameraDevice = null;
        }
    };

    private final CameraCaptureSession.StateCallback sessionCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession session) {
            // Held so that getByteBuffer and setPreviewDisplay see the new session and the opened
            // flag change together.
            synchronized (frameLock) {
                captureSession = session;
                logFormatted("onConfigured");
                try {
                    // The repeating request has no capture callback; frames flow straight to the
                    // preview surface and the image reader.
                    session.setRepeatingRequest(buildPreviewRequest(), null, backgroundHandler);
                    opened = true;
                } catch (Exception e) {
                    opened = false;
                    logThrowable(e);
                }
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            logFormatted("onConfigureFailed");
            opened = false;
        }
    };
    private ImageReader imageReader;
    private volatile Image latestImage;
    private final ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            synchronized (frameLock) {
                // An image not yet read by getByteBuffer is closed before the newer one is taken,
                // which returns its buffer to the reader.
                if (latestImage != null) {
                    latestImage.close();
                }
                // acquireLatestImage can return null, which getByteBuffer treats as having no new
                // frame.
                latestImage = imageReader.acquireLatestImage();
            }
        }
    };
    private CameraCaptureSession captureSession;

    public Camera2Impl(int type) {
        cameraId = type;
    }

    @Override
    public void setContext(Context context) {
        // Each call starts a new handler thread. close stops that thread, so reopening after close
        // needs this call again first.
        cameraManager = (android.hardware.camera2.CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        handlerThread = new HandlerThread("AndroidCamera2");
        handlerThread.start();
        backgroundHandler = new Handler(handlerThread.getLooper());
    }

    @Override
    public void open() {
        try {
            opened = false;
            String[] cameraIdList = cameraManager.getCameraIdList();
            if (null == cameraIdList || cameraIdList.length <= 0) {
                logFormatted("no android camera2");
                return;
            }
            boolean isFind = false;
            // Worked cases: cameraId -1 or -2 searches for LENS_FACING_BACK, while 0, 1, 2 or any
            // other value searches for LENS_FACING_FRONT.
            int type = cameraId == -1 || cameraId == -2 ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT;
            for (String id : cameraIdList) {
                final CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // The first matching id is opened. openCamera is asynchronous, and its outcome
                // arrives in deviceCallback.
                if (facing != null && type == facing) {
                    isFind = true;
                    cameraManager.openCamera(id, deviceCallback, backgroundHandler);
                    break;
                }
            }
            // With no match, any id except -2 and 2 falls back to the first listed camera. For -2
            // and 2 nothing is opened and isVail stays false.
            if (!isFind && cameraId != -2 && cameraId != 2) {
                cameraManager.openCamera(cameraIdList[0], deviceCallback, backgroundHandler);
            }
        } catch (Exception throwable) {
            logThrowable(throwable);
        }
    }

    // Prefer the default size, else the one whose width + height is closest to 1120
    private Size selectOutputSize(Size[] size) {
        if (null == size || size.length == 0)
            return new Size(ICamera.DEFAULT_PREVIEW_WIDTH, ICamera.DEFAULT_PREVIEW_HEIGHT);
        int index = 0;
        int delta = Integer.MAX_VALUE;
        for (int i = 0; i < size.length; ++i) {
            Size size1 = size[i];
            if (size1.getWidth() == ICamera.DEFAULT_PREVIEW_WIDTH && size1.getHeight() == ICamera.DEFAULT_PREVIEW_HEIGHT) {
                return size1;
            }
            // Example with no default size present: 800x600 gives |1400-1120| = 280 and 352x288
            // gives |640-1120| = 480, so 800x600 wins. On a tie the earlier size stays, because
            // the test is strict.
            int tmp = Math.abs(size1.getWidth() + size1.getHeight() - 1120);
            if (tmp < delta) {
                delta = tmp;
                index = i;
            }
        }
        return size[index];
    }

    @Override
    public void close() {
        opened = false;
        // The listener is notified and then cleared, so a later open on this instance reports no
        // changes until one is set again.
        if (null != changeListener) {
            changeListener.onCameraChange(false);
            changeListener = null;
        }
        if (null != cameraDevice) {
            cameraDevice.close();
            cameraDevice = null;
        }
        // Stopping the thread ends all further callbacks on it, including image delivery.
        handlerThread.quitSafely();
    }

    @Override
    public byte[] getByteBuffer() {
        synchronized (frameLock) {
            // Before the first converted frame lastFrame is null, so callers can get null while
            // the camera is still starting.
            if (!opened || null == latestImage) return lastFrame;
            byte[] data = imageToNv21(latestImage);
            // Closing and clearing the image means a second call without a new frame returns the
            // cached copy instead of converting again.
            latestImage.close();
            latestImage = null;
            // lastFrame is allocated once, at the first frame's length, and overwritten
            // afterwards. The caller gets data itself, so changing the returned array leaves the
            // cache intact.
            if(null == lastFrame)
                lastFrame = new byte[data.length];
            System.arraycopy(data,0,lastFrame,0,data.length);
            return data;
        }

    }

    @Override
    public boolean isVail() {
        return opened;
    }

    /**
     * Used when the preview surface changes on an open device. The caller holds frameLock and has
     * already closed the old session, because a session's outputs are fixed when it is created.
     */
    private void createSession() {
        logFormatted("configSurface");
        try {
            cameraDevice.createCaptureSession(
                    getOutputSurfaces(),
                    sessionCallback,
                    backgroundHandler
            );
        } catch (Exception e) {
            logThrowable(e);
        }
    }

    private List<Surface> getOutputSurfaces() {
        // The preview surface comes first when it is set, and the reader surface is always added,
        // so imageReader must be non-null here.
        List<Surface> surfaces = new ArrayList<>();
        if (null != previewSurface)
            surfaces.add(previewSurface);
        surfaces.add(imageReader.getSurface());
        for (Surface surface : surfaces)
            LogcatManager.printLogcat("getOutput %s", surface.toString());
        return surfaces;
    }

    private CaptureRequest buildPreviewRequest() throws CameraAccessException {
        List<Surface> outputSurfaces = getOutputSurfaces();
        final CaptureRequest.Builder builder;
        CaptureRequest request;
        // Every surface from getOutputSurfaces is a target, so each frame reaches both the preview
        // and the reader.
        builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        for (Surface surface : outputSurfaces)
            builder.addTarget(surface);
        CameraCharacteristics cc = cameraManager.getCameraCharacteristics(cameraDevice.getId());
        Range<Integer>[] ranges = cc.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        if (ranges != null && ranges.length > 0) {
            int index = 0;
            // Picks the first advertised AE range whose upper bound is at least 25 fps, else the
            // first range. Example: from [15, 15], [7, 30], [30, 30] it picks [7, 30]; with only
            // [10, 15] and [15, 20] it uses [10, 15].
            for (int i = 0; i < ranges.length; i++) {
                if (ranges[i].getUpper() >= 25) {
                    index = i;
                    break;
                }
            }
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, ranges[index]);
            logFormatted("支持帧率范围："+ Arrays.toString(ranges)+", 使用 "+ranges[index].toString());
        }
        request = builder.build();
        return request;
    }

    /**
     * Packs the three YUV_420_888 planes into one NV21 array: w*h luma bytes followed by w*h/2
     * bytes of alternating V and U samples. Example: for 640x480, picSize is 307200 and the result
     * has 460800 bytes, with chroma starting at index 307200.
     */
    private byte[] imageToNv21(Image image) {
        int w = image.getWidth(), h = image.getHeight();
        int picSize = w * h;
        int bufferLength = picSize * 3 / 2;
        final Image.Plane[] planes = image.getPlanes();
        int y_remaining = planes[0].getBuffer().remaining();
        int u_remaining = planes[1].getBuffer().remaining();
        int v_remaining = planes[2].getBuffer().remaining();
        int v_pixelstride = planes[2].getPixelStride();
        int v_rowPadding = planes[2].getRowStride();
        byte[] nv21Buffer = new byte[bufferLength];
        byte[] yRemaining = new byte[y_remaining];
        byte[] uRemaining = new byte[u_remaining];
        byte[] vRemaining = new byte[v_remaining];

        // Each plane's remaining bytes are copied out whole, so the row strides below index into
        // these copies rather than into the plane buffers.
        planes[0].getBuffer().get(yRemaining);
        planes[1].getBuffer().get(uRemaining);
        planes[2].getBuffer().get(vRemaining);
        // The path is chosen by the V plane's pixel stride: 1 means separate chroma planes, w
        // takes the block copy, and any other value copies row by row.
        if (v_pixelstride == 1) {
            // Planar chroma: copy luma rows, then interleave V and U samples
            int y_rowStride = planes[0].getRowStride();
            int u_rowStride = planes[1].getRowStride();
            // Rows are copied at the Y row stride, which skips any padding at the end of each
            // source row. For w=640 and a stride of 704, row 1 is read from 704 and written at
            // 640.
            for (int i = 0; i < h; i++)
                System.arraycopy(yRemaining, i * y_rowStride, nv21Buffer, i * w, w);
            int pos = picSize;
            // Each chroma position writes V then U, the NV21 order. With h/2 rows of w/2 pairs
            // this fills exactly w*h/2 bytes.
            for (int i = 0; i < h / 2; i++) {
                for (int j = 0; j < w / 2; j++) {
                    nv21Buffer[pos++] = vRemaining[i * v_rowPadding + j];
                    nv21Buffer[pos++] = uRemaining[i * u_rowStride + j];
                }
            }
        } else if (v_pixelstride == w) {
            // Copy the Y and V data in one block each
            int rowOffset = v_rowPadding;
            System.arraycopy(yRemaining, 0, nv21Buffer, 0, rowOffset * h);
            System.arraycopy(vRemaining, 0, nv21Buffer, rowOffset * h, rowOffset * h / 2 - 1);
        } else {
            // Copy row by row, dropping the row stride padding
            byte[] v_buffer_unpadding = new byte[h * w / 2 - 1];
            byte[] y_buffer_unpadding = new byte[h * w * 1];
            int _pos_ = 0;
            int v_pos_ = 0;
            // Luma row i is read at i times the V plane row stride and written at i*w. Chroma is
            // taken on even rows only, one V-plane row of w bytes per two luma rows, so v_pos_
            // advances by w.
            for (int i = 0; i < h; i++) {
                _pos_ = i * v_rowPadding;
                System.arraycopy(yRemaining, _pos_, y_buffer_unpadding, i * w, w);
                if (i % 2 == 0) {
                    // On the last even row, i = h-2 (478 when h is 480), one byte fewer is copied,
                    // which matches the w*h/2-1 length of v_buffer_unpadding.
                    if (i == h - 2) {
                        System.arraycopy(vRemaining, (i / 2) * v_rowPadding,
                                v_buffer_unpadding, v_pos_, w - 1);
                    } else {
                        System.arraycopy(vRemaining, (i / 2) * v_rowPadding,
                                v_buffer_unpadding, v_pos_, w);
                    }
                    v_pos_ += w;
                }
            }
            System.arraycopy(y_buffer_unpadding, 0, nv21Buffer, 0, picSize);
            System.arraycopy(v_buffer_unpadding, 0, nv21Buffer, picSize, h * w / 2 - 1);
        }
        return nv21Buffer;
    }

    @Override
    public boolean setPreviewDisplay(Surface surface, boolean release) {
        // An invalid non-null surface is refused with false and nothing changes. A null surface
        // means rendering to the shared camera surface texture, sized to the current preview size.
        if (surface != null && !surface.isValid()) {
            logFormatted("surface invalid");
            return false;
        }
        if (null == surface) {
            SurfaceTexture t = CameraManager.getInstance().getCameraSurfaceTexture();
            t.setDefaultBufferSize(getPreviewWidth(), getPreviewHeight());
            previewSurface = new Surface(t);
        } else {
            previewSurface = surface;
        }
        super.setPreviewDisplay(surface, release);
        Log.e("getOutput", "setPreviewDisplay device " + cameraDevice);
        // With no open device only the surface is stored, and the next onOpened uses it. Otherwise
        // the running session is closed and a new one is built under frameLock, the same lock
        // onConfigured takes when it stores the new session.
        if (cameraDevice != null) {
            synchronized (frameLock) {
                if (captureSession != null) {
                    captureSession.close();
                    captureSession = null;
                }
                createSession();
            }
        }
        return true;
    }

    /**
     * Brightness is not supported here: reads always give 0 and writes are ignored.
     */
    @Override
    public int getBrightness() {
        return 0;
    }

    @Override
    public void setBrightness(int brightness) {

    }
}
