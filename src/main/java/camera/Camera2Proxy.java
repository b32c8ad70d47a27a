/*
 * Opens a Camera2 device, streams YUV preview frames into an ImageReader and a rolling buffer, and
 * hands out bursts of still frames on request, all through one shared instance. openCamera runs on
 * a one-thread callback executor, picks the saved camera, and calls openCameraById, which starts a
 * background HandlerThread, creates the ImageReader and requests the device;
 * CameraDeviceCallback.onOpened stores the device and createPreviewSession starts a repeating
 * preview. Each frame reaches ImageAvailableListener, which keeps the newest mTargetCount
 * converted frames under mLock, while captureStillImages waits on that lock for fresh frames,
 * clones them and runs ProcessImageTask on each. mCameraOpenCloseLock is taken before an open
 * request and released by the device callbacks, and mCanOpen blocks overlapping openCamera calls.
 */
package camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.WindowManager;

import com.elvishew.xlog.XLog;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.bean.YuvImage;
import com.minevo.wmpos.utils.LogUtils;
import com.minevo.wmpos.utils.SPStaticUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Camera2Proxy {
    
    /**
     * Maps display rotation to JPEG orientation degrees for onConfigured; for example ROTATION_0
     * gives 90 and ROTATION_270 gives 180.
     */
    public static final SparseIntArray ORIENTATION_MAP = new SparseIntArray();
    public static final String TAG = "Cam2Proxy";
    public final Context mContext;
    public final CameraManager mCameraManager;
    public int mCameraId = 0;//开启摄像头ID
    /**
     * Shared by the ImageReader in openCameraById and the preview SurfaceTexture in
     * setPreviewTexture, so both targets get frames of the same size.
     */
    public Size mPreviewSize = new Size(640, 480);//拍照或预览大小
    public CameraDevice mCameraDevice;
    public CameraCaptureSession mCaptureSession;
    /**
     * One permit: openCameraById takes it before asking for the device, and onOpened,
     * onDisconnected or onError give it back; closeCamera takes and returns it around the
     * teardown.
     */
    public Semaphore mCameraOpenCloseLock = new Semaphore(1);//摄像头打开关闭锁
    public HandlerThread mBackgroundThread;//相机后台线程
    public Handler mBackgroundHandler;
    public ImageReader mImageReader;//获取预览数据或拍照
    public Surface mPreviewSurface;//预览界面
    public CameraDeviceCallback mStateCallback; //打开摄像头回调

    /**
     * Monitor for wait and notifyAll between captureStillImages and ImageAvailableListener, and
     * the lock both hold while touching mImageBuffer and mTargetCount.
     */
    public final Object mLock = new Object();
    public ExecutorService mExecutor;//线程池
    public List<Future<YuvImage>> mFutures;
    /**
     * Single thread, so opening and device-close tasks run one after another, away from the caller
     * and the camera handler thread.
     */
    public ExecutorService mCallbackExecutor;

    public static final int DEFAULT_TARGET_COUNT = 3;
    /**
     * Size of the rolling frame window; captureStillImages sets it to the requested count and puts
     * it back to 3 in its finally block.
     */
    public volatile int mTargetCount = DEFAULT_TARGET_COUNT;

    /**
     * Newest converted frames, oldest first, newest at the end.
     */
    public volatile List<YuvImage> mImageBuffer = new ArrayList<>();
    /**
     * The same list object is cleared and refilled by every capture, and its old frames get their
     * YUV data set to null, so a list returned earlier empties on the next call.
     */
    public volatile List<YuvImage> mStillImages;

    public boolean mFlashSupported = false;

    static {
        ORIENTATION_MAP.append(Surface.ROTATION_0, 90);
        ORIENTATION_MAP.append(Surface.ROTATION_90, 0);
        ORIENTATION_MAP.append(Surface.ROTATION_180, 270);
        ORIENTATION_MAP.append(Surface.ROTATION_270, 180);
    }

    /**
     * Set by captureStillImages just before it waits; the listener clears it and wakes the waiter
     * once enough frames are buffered.
     */
    public volatile boolean mWaiting;
    public boolean mCanOpen = true;

    public static Camera2Proxy sInstance;

    /**
     * Lazily creates the instance under the class lock, checking again inside so two first callers
     * still end up with one object.
     */
    public static Camera2Proxy getInstance() {
        if (sInstance == null) {
            synchronized (Camera2Proxy.class) {
                if (sInstance == null) {
                    sInstance = new Camera2Proxy();
                }
            }
        }
        return sInstance;
    }

    /**
     * Takes the application context from WmAceKG, so the instance does not keep an activity alive.
     */
    public Camera2Proxy() {
        mContext = WmAceKG.getApp().getApplicationContext();
        mCameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        mCallbackExecutor = Executors.newFixedThreadPool(1);
    }

    //打开摄像头
    public void openCamera() {
        if (!mCanOpen) {
            XLog.i("相机上次释放异常，不执行开启");
            return;
        }
        // Cleared before the async open and set again once the open request is issued or the
        // attempt fails, or by onClosed or the close tasks below. Until then further calls return
        // early.
        mCanOpen = false;

        mCallbackExecutor.submit(() -> {
            try {
                // On API 30 and above the saved value is an index into the id list and that entry
                // is parsed as the id; below that it is used as the id itself. Example: ids
                // ["0","1"] and a saved 1 open camera 1; a non-numeric id or an index past the end
                // throws and is only logged, and finally lets openCamera run again.
                int mCurrentCameraID = SPStaticUtils.getInt("cameraId", 0);
                XLog.i("开启相机,position -> " + mCurrentCameraID);
                String[] cameraIds = mCameraManager.getCameraIdList();
                if (cameraIds.length <= 0) {
                    XLog.i("没有可用的摄像头,请检查摄像头");
                } else {
                    XLog.i("cameraIds:" + Arrays.toString(cameraIds));
                    //Android 11及以上按保存的位置取摄像头ID
                    openCameraById(
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                                            ? Integer.parseInt(cameraIds[mCurrentCameraID])
                                            : mCurrentCameraID);
                }
            } catch (Exception e) {
                XLog.e("openCamera error:" + e.toString());
            } finally {
                mCanOpen = true;
            }
        });
    }

    //打开摄像头
    public void openCameraById(int cameraId) {
        WmAceKG.getPrint().i("openCamera,cameraId" + cameraId);
        // The handler must exist before it is given to the ImageReader listener and to openCamera
        // below.
        startBackgroundThread();
        boolean locked = false;
        try {
            mCameraId = cameraId;
            //获取是否支持闪光灯
            CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(Integer.toString(cameraId));
            Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            mFlashSupported = available;
            //创建接收预览数据的ImageReader
            mImageReader = ImageReader.newInstance(mPreviewSize.getWidth(), mPreviewSize.getHeight(),
                    ImageFormat.YUV_420_888, /*maxImages*/2);
            //监听image可用
            mImageReader.setOnImageAvailableListener(new ImageAvailableListener(), mBackgroundHandler);

            //打开摄像头
            locked = mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS);
            if (!locked) {
                 WmAceKG.getPrint().d("Time out waiting to lock camera opening.");
            }
            mStateCallback = new CameraDeviceCallback();
            //打开摄像头, 第一个参数指示打开哪个摄像头, 第二个参数stateCallback为相机的状态回调接口, 第三个参数用来确定Callback在哪个线程执行, 为null的话就在当前线程执行
            mCameraManager.openCamera(Integer.toString(mCameraId), mStateCallback, mBackgroundHandler);
            mCanOpen = true;
        } catch (Exception e) {
            XLog.e("预览失败"+e.getMessage());
            // Once the permit is taken only a failed openCamera can throw, and then no device
            // callback releases it.
            if (locked) {
                mCameraOpenCloseLock.release();
            }
        }
    }

    //关闭摄像头
    public void closeCamera() {
        // Blocks until the permit is free, so an open still waiting for its device callback
        // finishes first; each field is nulled after closing so isCameraOpened and
        // createPreviewSession see the camera as gone.
        try {
            mCameraOpenCloseLock.acquire();
            //关闭捕获会话
            if (mCaptureSession != null) {
                mCaptureSession.close();
                mCaptureSession = null;
            }
            //关闭摄像头设备
            if (mCameraDevice != null) {
                mCameraDevice.close();
                mCameraDevice = null;
            }
            //关闭ImageReader
            if (mImageReader != null) {
                mImageReader.close();
                mImageReader = null;
            }
        } catch (InterruptedException e) {
            XLog.e(e.getLocalizedMessage());
            XLog.e("Interrupted while trying to lock camera closing."+e.getMessage());
        } finally {
            mCameraOpenCloseLock.release();
        }
    }

    /**
     * True from onOpened until closeCamera, onDisconnected or onError clears the device.
     */
    public boolean isCameraOpened() {
        return mCameraDevice != null;
    }

    /**
     * Any failure while listing cameras is logged and reported as no camera.
     */
    public boolean hasCamera(){
        try {
            String[] cameraIds = mCameraManager.getCameraIdList();
            return  cameraIds.length > 0;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return false;
        }
    }

    //设置预览界面
    public void setPreviewTexture(SurfaceTexture surface) {
        surface.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
        mPreviewSurface = new Surface(surface);
    }

    //拍照
    public YuvImage captureStillImage() {
        List<YuvImage> yuvImages= this.captureStillImages(DEFAULT_TARGET_COUNT);
        if(yuvImages!=null && !yuvImages.isEmpty()){
            return yuvImages.get(0);
        }

        return null;
    }

    //连拍
    public synchronized List<YuvImage> captureStillImages(int targetCount) {
        WmAceKG.getPrint().d("captureStillImages, 当前线程id=" + Thread.currentThread().getId());
        synchronized (mLock) {
            // With the buffer emptied while mLock is held, no frame can be added before the size
            // check below, so for any positive targetCount the waiting branch runs and only frames
            // that arrive after this call are used.
            mImageBuffer.clear();
            if (mStillImages == null) {
                mStillImages = new ArrayList<>();
            } else {
                for(YuvImage yuvImage:mStillImages){
                    yuvImage.setYuvData(null);
                }
                mStillImages.clear();
            }
            mTargetCount = targetCount;
            if (mExecutor == null) {
                // A ThreadPoolExecutor grows past its core size only when its queue is full, and
                // this queue is unbounded, so tasks run one at a time on a single thread.
                mExecutor = new ThreadPoolExecutor(1, 5, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
            }

            if (mFutures == null) {
                mFutures = new ArrayList<>();
            } else {
                //清除之前线程池处理结果中的图像数据
                for (Future<YuvImage> futureImg : mFutures) {
                    try {
                        // get blocks until the earlier task has finished; the task returns the
                        // clone it was given, so this frees that clone's data.
                        futureImg.get().setYuvData(null);
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }
                mFutures.clear();
            }
            try {
                if (mImageBuffer.size() == mTargetCount) {
                    for (YuvImage img : mImageBuffer) {
                        mStillImages.add(img.clone());
                        mFutures.add(mExecutor.submit(new ProcessImageTask(img.clone())));
                    }
                } else {
                    // wait releases mLock so the listener can fill the buffer; after notifyAll or
                    // the timeout, whatever frames exist are taken, possibly fewer than
                    // targetCount or none at all.
                    mWaiting = true;
                    try {
                        mLock.wait(3000); /* wait for #mTargetCount images, but no more than 3 seconds */
                        for (YuvImage img : mImageBuffer) {
                            // Two separate clones are made, so the task works on its own copy and
                            // its foul value is copied back by position below.
                            mStillImages.add(img.clone());
                            mFutures.add(mExecutor.submit(new ProcessImageTask(img.clone())));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                // Future i and still image i come from the same loop pass, so they match by index;
                // for example three frames give three futures, and each still image receives the
                // foul value of 1.0 set by ProcessImageTask.
                if(mStillImages.size()==mFutures.size()){
                   int i = 0;
                    for (Future<YuvImage> futureImg : mFutures) {
                       if(mStillImages.get(i)!=null){
                           mStillImages.get(i).setFoul(futureImg.get().getFoul());
                       }
                       i++;
                    }
                }
            }catch (Exception e){
               XLog.i(e.toString());
            } finally {
                // Puts the window back to three frames so the listener trims to the default size
                // again.
                mTargetCount = DEFAULT_TARGET_COUNT;
            }
            // Returns the shared list even when it is empty; only an exception during the wait
            // gives null.
            return mStillImages;
        }
    }

    //返回预览尺寸
    public Size getPreviewSize() {
        return mPreviewSize;
    }

    //带预览的绘话
    public final void createPreviewSession() {
        try {
            if (mImageReader == null) {
                return;
            }
            if (mCameraDevice == null) {
                return;
            }
            List<Surface> surfaces = new ArrayList<>();
            Surface imageSurface = mImageReader.getSurface();
            if (imageSurface != null) {
                surfaces.add(imageSurface);
            } else {
                Log.e(TAG, "image reader的surface为空");
            }
            if (mPreviewSurface != null) {
                surfaces.add(mPreviewSurface);
            }
            if (surfaces.isEmpty()) {
                throw new RuntimeException("没有设置surface");
            }
            //创建预览的请求
            CaptureRequest.Builder requestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

            for (Surface surface : surfaces) {
                requestBuilder.addTarget(surface);
            }

            //创建捕获会话,建立会话对象
            mCameraDevice.createCaptureSession(surfaces, new CaptureSessionCallback(requestBuilder), mBackgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when a thread and handler already exist, so repeated opens reuse them.
     */
    public final void startBackgroundThread() {
        if (mBackgroundThread == null || mBackgroundHandler == null) {
            WmAceKG.getPrint().v("startBackgroundThread");
            mBackgroundThread = new HandlerThread("CameraBackground");
            mBackgroundThread.start();
            mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        }
    }

    /**
     * Pending messages are removed first; quitSafely lets the looper finish messages already due
     * while quit drops them, and join blocks until the thread has ended.
     */
    public void stopBackgroundThread() {
        WmAceKG.getPrint().v("stopBackgroundThread");

        if (mBackgroundHandler != null) {
            mBackgroundHandler.removeCallbacksAndMessages(null);
            mBackgroundHandler = null;
        }
        if (mBackgroundThread != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBackgroundThread.quitSafely();
            } else {
                mBackgroundThread.quit();
            }
            try {
                mBackgroundThread.join();
            } catch (Exception e) {
                LogUtils.i(e.getMessage());
            } finally {
                mBackgroundThread = null;
                mBackgroundHandler = null;
            }
        }
    }

    //================================回调函数=======================================

    //相机设备回调
    public class CameraDeviceCallback extends CameraDevice.StateCallback {
        @Override
        public void onOpened(CameraDevice camera) {
            WmAceKG.getPrint().d("onOpened");

            mCameraOpenCloseLock.release();
            mCameraDevice = camera;
            // The device must be stored first, because createPreviewSession returns early while
            // mCameraDevice is null.
            createPreviewSession();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            mCameraOpenCloseLock.release();
            // The close runs on mCallbackExecutor, so it queues behind any open task, and mCanOpen
            // stays false while it runs.
            mCallbackExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    mCanOpen = false;
                    camera.close();
                    mCanOpen = true;
                }
            });
            // Cleared right away, before the queued close runs, so isCameraOpened reports false at
            // once.
            mCameraDevice = null;
            mCaptureSession = null;
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            // error is one of the CameraDevice.StateCallback ERROR_ codes.
            WmAceKG.getPrint().e("Camera Open failed, error: " + error);
            mCameraOpenCloseLock.release();
            mCallbackExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    mCanOpen = false;
                    camera.close();
                    mCanOpen = true;
                }
            });

            mCameraDevice = null;
            mCaptureSession = null;
        }

        @Override
        public void onClosed(CameraDevice camera) {
            super.onClosed(camera);
            mCanOpen = true;
        }
    }

    //会话回调
    public class CaptureSessionCallback extends CameraCaptureSession.StateCallback {
        public final CaptureRequest.Builder mRequestBuilder;

        public CaptureSessionCallback(CaptureRequest.Builder builder) {
            mRequestBuilder = builder;
        }

        @Override
        public void onConfigured(CameraCaptureSession session) {
            // The device may have been cleared by closeCamera, onDisconnected or onError after the
            // session was requested; the session is then not stored.
            if (null == mCameraDevice) {
                return;
            }
            mCaptureSession = session;
            try {
                //获取设备方向
                WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                int rotation = windowManager.getDefaultDisplay().getRotation();
                // For example, a display at ROTATION_90 sets 0 degrees.
                mRequestBuilder.set(CaptureRequest.JPEG_ORIENTATION, ORIENTATION_MAP.get(rotation));
                //自动聚焦
                mRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                //自动曝光
                if (mFlashSupported) {
                    mRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                }
                CaptureRequest request = mRequestBuilder.build();
                // Repeats with no capture callback; frames keep flowing to both targets until the
                // session or device closes.
                mCaptureSession.setRepeatingRequest(request, null, mBackgroundHandler);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            Log.e(TAG, "ConfigureFailed. session: mCaptureSession");
        }

        @Override
        public void onClosed(CameraCaptureSession session) {
            super.onClosed(session);
        }
    }

    /**
     * Runs on mBackgroundHandler and keeps mImageBuffer as a window of the newest mTargetCount
     * frames.
     */
    public class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
        @Override
        public void onImageAvailable(ImageReader reader) {
            synchronized (mLock) {
                Image img = null;
                try {
                    // acquireLatestImage drops older queued images and gives null when none is
                    // ready.
                    img = reader.acquireLatestImage();
                    if (img == null) {
                        return;
                    }
                    if (mImageBuffer.size() >= mTargetCount) {
                        int diff = mImageBuffer.size() - mTargetCount;
                        // Full window: every entry moves one place left and the new frame goes
                        // last, e.g. target 3, [A,B,C] plus D gives [B,C,D].
                        if (0 == diff) {
                            //整体前移一位,最新的图像放在末尾
                            for (int i = 0; i <= mImageBuffer.size() - 1; i++) {
                                if (i == mImageBuffer.size() - 1) {
                                    mImageBuffer.set(i, YuvImageConverter.convert(img));
                                } else {
                                    mImageBuffer.set(i, mImageBuffer.get(i + 1));
                                }
                            }
                        } else {
                            // The window is larger than the target after the target was lowered;
                            // the first diff+1 entries are removed and the new frame appended,
                            // e.g. target 3, [A,B,C,D,E] plus F gives [D,E,F].
                            int n = 0;
                            Iterator<YuvImage> ite = mImageBuffer.iterator();
                            while (ite.hasNext()) {
                                n++;
                                YuvImage mat = ite.next();
                                if (null != mat) {
                                    ite.remove();
                                }
                                if (diff + 1 == n) {
                                    break;
                                }
                            }
                            mImageBuffer.add(YuvImageConverter.convert(img));
                        }
                    } else {
                        mImageBuffer.add(YuvImageConverter.convert(img));
                    }

                    // Wakes the capture only when one is waiting and the window is full.
                    if (mWaiting && mImageBuffer.size() >= mTargetCount) {
                        mWaiting = false;
                        mLock.notifyAll();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing gives the slot back to the reader, which holds at most two images.
                    if (null != img) {
                        try {
                            img.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets foul to 1.0 on the frame it was given and returns that same frame; captureStillImages
     * copies the value back onto the matching still image.
     */
    public static class ProcessImageTask implements Callable<YuvImage> {
        public final YuvImage mYuvImage;

        public ProcessImageTask(YuvImage yuvImage) {
            mYuvImage = yuvImage;
        }


        @Override
        public YuvImage call() throws Exception {
            mYuvImage.setFoul(1.0F);
            return mYuvImage;
        }
    }
}
