/*
 * Adapts the Middleware API onto an Osai engine (OsaiImpl) and the CameraManager singleton. The
 * constructor extracts and loads the bundled native libraries, opens the preference store and
 * resolves the device serial. It then optionally opens the camera and creates the engine with a
 * load-progress listener. Most methods forward straight to osai. Longer work such as learning,
 * activation, unbinding, clearing and model upgrade runs on ThreadPoolExecutorUtils and reports
 * through the registered MiddlewareEventCallback set. lastRanks and emptyPanDetected hold the last
 * parsed recognition result, and modelLoaded with initCallPending make onInit(0) fire only once
 * both the activation check and model loading have finished, in either order.
 */
package com.welrarex.middleware.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.welrarex.middleware.Middleware;
import com.welrarex.middleware.Osai;
import com.welrarex.middleware.ValueHolder;
import com.welrarex.middleware.base.PreferenceConfig;
import com.welrarex.middleware.bean.DeviceInfo;
import com.welrarex.middleware.bean.FastResult;
import com.welrarex.middleware.bean.Result;
import com.welrarex.middleware.bean.UpgradeInfo;
import com.welrarex.middleware.callback.ActiveCallback;
import com.welrarex.middleware.callback.MiddlewareEventCallback;
import com.welrarex.middleware.callback.RecognitionCallback;
import com.welrarex.middleware.callback.SerialDataCallback;
import com.welrarex.middleware.camera.CameraManager;
import com.welrarex.middleware.image.BitmapImageData;
import com.welrarex.middleware.utils.DeviceUtils2;
import com.welrarex.middleware.utils.DeviceUtils3;
import com.welrarex.middleware.utils.FileUtils2;
import com.welrarex.middleware.utils.JsonUtil;
import com.welrarex.middleware.utils.ThreadPoolExecutorUtils;
import com.welrarex.middleware.utils.TimeUtil;
import com.welrarex.middleware.utils.ZipUtils2;
import com.welrarex.middlewareInterface.Box;
import com.welrarex.middlewareInterface.Size;
import com.welrarex.middlewareInterface.bean.CropArea;
import com.welrarex.middlewareInterface.bean.EmptyPanBean;
import com.welrarex.middlewareInterface.bean.ExceptionCategoryBean;
import com.welrarex.middlewareInterface.bean.FeatureInfo;
import com.welrarex.middlewareInterface.bean.IsReadyStateArg;
import com.welrarex.middlewareInterface.bean.MiddlewareInfo;
import com.welrarex.middlewareInterface.bean.Product;
import com.welrarex.middlewareInterface.bean.ProtocolType;
import com.welrarex.middlewareInterface.bean.RecognizeConfig;
import com.welrarex.middlewareInterface.bean.StoreInfo;
import com.welrarex.middlewareInterface.bean.XYWHArea;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MiddlewareImpl2 extends Middleware {

    /**
     * When true, an activation status of 2 makes the status check ask osai for a trial permission;
     * when false, that status is reported as expired (1).
     */
    private final boolean probation;
    private final boolean newPlatform;
    private final Context appContext;
    private final Osai osai;
    private final String deviceSerial;
    private final String osaiPath;
    private final int port;

    /**
     * A copy-on-write set, so callbacks can be added or removed on any thread while background
     * tasks iterate it; registering the same callback twice keeps one entry.
     */
    private final Set<MiddlewareEventCallback> eventCallbacks = new CopyOnWriteArraySet<>();

    private int statusCounter = 0;

    /**
     * The ai array from the most recent non-empty recognition JSON. getResults and update(sku,
     * thumb, desc) read it; complete() and the start of every non-empty parse clear it.
     */
    private Result.Ai[] lastRanks;
    private boolean emptyPanDetected;

    /**
     * A zero-length array used only as a monitor around the initCallPending handoff between the
     * load-progress listener and getDeviceExpireTime.
     */
    private final byte[] lock = new byte[0];
    /**
     * Becomes true when the engine reports load progress 100.
     */
    private boolean modelLoaded;
    /**
     * Set when the activation check succeeded before the model finished loading, so the progress
     * listener delivers the deferred onInit(0) at 100.
     */
    private boolean initCallPending;

    public MiddlewareImpl2(MiddlewareConfig config) {
        // Publishes this instance through the static Middleware.middleware field before the
        // remaining setup runs.
        Middleware.middleware = this;
        //初始化上下文
        appContext = config.context instanceof Activity ? config.context.getApplicationContext() : config.context;
        probation = config.probation;
        port = config.port;
        osaiPath = config.osaiPath;
        newPlatform = config.newPlatform;
        // The config callback is added before the engine is created, so it also receives the
        // load-progress events the engine reports.
        if (config.callback != null) eventCallbacks.add(config.callback);

        //初始化so库
        initNativeLibs();

        //初始化mmkv
        PreferenceConfig.init(appContext, config.mmkvPath);

        // The preference store must already be initialised here, because the expire-time and
        // serial steps below read and write it.
        LogcatManager.printLogcat("==== Middleware ====");

        //处理时间文件
        String expireTime;
        // When the ".c" file exists, the native bridge reads the expire time from it, then the
        // file is deleted and the value persisted. Each file is therefore consumed once, and later
        // starts fall back to the stored value (default "0").
        final File expireFile = new File(osaiPath, ".c");
        if (expireFile.exists()) {
            expireTime = NativeBridge.NativeGetExpireTime(expireFile.getPath());
            final boolean delete = expireFile.delete();
            LogcatManager.printLogcat("del time file %s", delete);
            PreferenceConfig.encode(" EXPIRE_TIME", expireTime);
        } else {
            expireTime = PreferenceConfig.decodeString(" EXPIRE_TIME", "0");
        }

        //生成sn
        String serial;
        // The serial is either the bare device id or the device id prefixed with config.pid;
        // resolveUseOldSerial picks between them using the context and the expire time.
        if (DeviceUtils2.resolveUseOldSerial(appContext, expireTime)) {
            serial = DeviceUtils3.getDeviceId(appContext, config.vid);
        } else {
            serial = config.pid + DeviceUtils3.getDeviceId(appContext, config.vid);
        }

        //判断mac地址一致性
        final String storeSerial = PreferenceConfig.decodeString("ACTIVATION_SERIAL", serial);
        // Runs only when a serial was stored at activation, differs from the one just computed and
        // starts with the pid. The decode default is the computed serial itself, so a device with
        // nothing stored never enters. The stored serial is kept when the Bluetooth MAC matches
        // the stored one, when the WLAN MAC matches, or when neither MAC can be read. Example:
        // computed "P1AAA", stored "P1BBB", Bluetooth MAC equal to BLUETOOTH_MAC gives "P1BBB".
        if (!serial.equals(storeSerial) && storeSerial.startsWith(config.pid)) {
            final String bluetoothMac = DeviceUtils2.getBluetoothMac(appContext);
            final String wlanMac = DeviceUtils2.getWlanMac();
            LogcatManager.printLogcat("sn不一致 %s %s", bluetoothMac, wlanMac);
            if (bluetoothMac != null && TextUtils.equals(bluetoothMac, PreferenceConfig.decodeString("BLUETOOTH_MAC"))) {
                LogcatManager.printLogcat("条件1符合");
                serial = storeSerial;
            } else if (wlanMac != null && TextUtils.equals(wlanMac, PreferenceConfig.decodeString("WLAN0_MAC"))) {
                LogcatManager.printLogcat("条件2符合");
                serial = storeSerial;
            } else if (bluetoothMac == null && wlanMac == null) {
                LogcatManager.printLogcat("条件3符合");
                serial = storeSerial;
            }
            // Runs after the MAC checks whichever serial was chosen; a serial of 26 or more
            // characters triggers resetUseOldSerial for this package.
            if (serial.length() >= 26) DeviceUtils2.resetUseOldSerial(appContext.getPackageName());
        }
        deviceSerial = serial;

        // All camera setup, including the permission request and the open, is skipped unless
        // config.openCamera is set.
        if (config.openCamera) {
            if (config.rule == null) {
                // With no rule in the config, the rule comes from the persisted CAMERA_TYPE code,
                // defaulting to AUTO.
                final CameraManager.SelectionRule rule = CameraManager.SelectionRule.from(PreferenceConfig.decodeInt("CAMERA_TYPE", CameraManager.SelectionRule.AUTO.code));
                CameraManager.getInstance().setRule(rule);
            } else {
                CameraManager.getInstance().setRule(config.rule);
            }
            // Brightness is restored from preferences and defaults to 50.
            CameraManager.getInstance().setBrightness(PreferenceConfig.decodeInt("BRIGHTNESS", 50));

            if (config.enableCameraService) {
                CameraManager.getInstance().enableCameraService(config.cameraForegroundService, config.cameraNotificationIcon, config.cameraNotificationContentTitle);
            }
            // The camera permission request needs an Activity, so it is only made on API 23+ when
            // an Activity was passed. The request is not awaited: the open below is queued
            // whatever the user answers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && config.context instanceof Activity) {
                Activity activity = (Activity) config.context;
                int permission = activity.checkSelfPermission(Manifest.permission.CAMERA);
                if (permission == PackageManager.PERMISSION_DENIED) {
                    activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                }
            }
            // The camera opens on a background executor. A positive vid or pid from the config
            // wins; otherwise the persisted CAMERA_VID or CAMERA_PID is used, with -1 when none is
            // stored.
            ThreadPoolExecutorUtils.executeOnOther(() -> CameraManager.getInstance().open(appContext, config.cameraVid > 0 ? config.cameraVid :
                            PreferenceConfig.decodeInt("CAMERA_VID", -1),
                    config.cameraPid > 0 ? config.cameraPid :
                            PreferenceConfig.decodeInt("CAMERA_PID", -1), config.cameraFace));
        }
        // Each progress value i is forwarded as onLoadProgressChange(i, 0). At 100 the listener
        // marks the model loaded and, under the lock, delivers a pending onInit(0) to every
        // callback, then clears the flag. Each callback is wrapped in try/catch, so one that
        // throws does not keep the rest from being told.
        osai = new OsaiImpl(config, deviceSerial, i -> {
            for (MiddlewareEventCallback eventCallback : eventCallbacks) {
                eventCallback.onLoadProgressChange(i, 0);
            }
            if (i == 100) {
                modelLoaded = true;
                synchronized (lock) {
                    LogcatManager.printLogcat("callInit " + initCallPending);
                    if (initCallPending) {
                        for (MiddlewareEventCallback eventCallback : eventCallbacks) {
                            try {
                                eventCallback.onInit(0);
                            } catch (Exception e) {
                                LogcatManager.printLogcat(e);
                            }
                        }
                        initCallPending = false;
                    }
                }
            }
        });
    }

    /**
     * For each of the two ABIs whose asset folder exists, copies the bundled libraries into
     * filesDir/OSAI/<abi>. libc++_shared is always copied. The other four are copied only when
     * missing or when their upper-cased MD5 differs from the expected value for that ABI (index 0
     * or 1). The five libraries are then loaded in the listed order from the first ABI where every
     * load succeeds. loadLib stops further loads after a success, while an UnsatisfiedLinkError
     * leaves it true so the next ABI is tried. Files are still copied for the second ABI after a
     * successful load.
     */
    private void initNativeLibs() {
        boolean loadLib = true;
        String[] abi = {"armeabi-v7a", "arm64-v8a"};
        for (int i = 0; i < abi.length; i++) {
            if (FileUtils2.assetExists(appContext, abi[i])) {
                File sdkPath = new File(appContext.getFilesDir().getPath(), "OSAI/" + abi[i]);
                if (!sdkPath.exists()) {
                    sdkPath.mkdirs();
                }
                File stdc = new File(sdkPath, "libc++_shared.so");
                FileUtils2.copyAsset(appContext, abi[i] + "/libc++_shared.so", stdc.getPath());
                File rknnrt = new File(sdkPath, "librknnrt.so");
                if (!rknnrt.exists() ||
                        !TextUtils.equals(
                                DeviceUtils3.getFileMd5Hex(rknnrt).toUpperCase(),
                                i == 0 ? "216281C45C45EADF5E084A37B6527C17" : "CDEDAB66FAD0AF206D45862FF8191786"
                        )) {
                    FileUtils2.copyAsset(appContext, abi[i] + "/librknnrt.so", new File(sdkPath, "librknnrt.so").getPath());
                }
                File crypto = new File(sdkPath, "libcrypto.so");
                if (!crypto.exists() ||
                        !TextUtils.equals(
                                DeviceUtils3.getFileMd5Hex(crypto).toUpperCase(),
                                i == 0 ? "0B5717CE74E9E18937BD3806A922085E" : "DFB04FDD3050C45D8528AC788D9E5FCD"
                        )) {
                    FileUtils2.copyAsset(appContext, abi[i] + "/libcrypto.so", new File(sdkPath, "libcrypto.so").getPath());
                }
                File ssl = new File(sdkPath, "libssl.so");
                if (!ssl.exists() ||
                        !TextUtils.equals(
                                DeviceUtils3.getFileMd5Hex(ssl).toUpperCase(),
                                i == 0 ? "D9834C2A6A4DD6501DD9C9886AEB4371" : "538842AFC8C0509895EB1588A26237AB"
                        )) {
                    FileUtils2.copyAsset(appContext, abi[i] + "/libssl.so", new File(sdkPath, "libssl.so").getPath());
                }
                File opencv = new File(sdkPath, "libopencv_java4.so");
                if (!opencv.exists() ||
                        !TextUtils.equals(
                                DeviceUtils3.getFileMd5Hex(opencv).toUpperCase(),
                                i == 0 ? "4A53AC686A43A5431E084E1614FC6DF5" : "D9866A541DFF21CA8597A34F8B60090F"
                        )) {
                    FileUtils2.copyAsset(appContext, abi[i] + "/libopencv_java4.so", new File(sdkPath, "libopencv_java4.so").getPath());
                }
                // A failure partway through leaves the earlier libraries of this ABI loaded, and
                // the next ABI then starts again from libc++_shared.
                if (loadLib) {
                    try {
                        System.load(stdc.getPath());
                        System.load(rknnrt.getPath());
                        System.load(crypto.getPath());
                        System.load(ssl.getPath());
                        System.load(opencv.getPath());
                        Log.e("MiddlewareImp", "load so success");
                        loadLib = false;
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void configureModel(boolean prepare) {
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    //本地识别回调
    private final RecognitionCallback recognitionCallback = new RecognitionCallback() {
        @Override
        public void onRecognitionCallback(String result) {
            // The parse sits inside the loop, so the JSON is parsed once per registered callback.
            // With no callbacks it is not parsed at all, and lastRanks and emptyPanDetected keep
            // their earlier values.
            for (MiddlewareEventCallback eventCallback : eventCallbacks) {
                eventCallback.onRecognition(parseRecognitionJson(result));
            }
        }
    };


    /**
     * A non-empty string first resets lastRanks and emptyPanDetected, then takes empty_scale and
     * the ai array from the parsed Result and returns the rank list of the first ai entry. A null
     * or empty string, a JSON parse exception or a missing ai array yields an empty array. A null
     * or empty string also leaves the previous state untouched. Example:
     * {"empty_scale":false,"ai":[{"rank":["A","B"]}]} returns ["A","B"] and stores a one-element
     * lastRanks.
     */
    private String[] parseRecognitionJson(String result) {
        if (!TextUtils.isEmpty(result)) {
            lastRanks = null;
            emptyPanDetected = false;
            try {
                final Result value = JsonUtil.fromJson(result, Result.class);
                if (value != null) {
                    emptyPanDetected = value.empty_scale;
                    if (value.ai != null && value.ai.length > 0) {
                        lastRanks = value.ai;
                        final String[] ranks = extractTopRanks(lastRanks);
                        if (ranks != null) {
                            return ranks;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new String[0];
    }

    /**
     * Returns an empty array when the array, its first element or that element's rank list is null
     * or empty. Otherwise it returns the rank array object itself, which is the same array held in
     * lastRanks.
     */
    private String[] extractTopRanks(Result.Ai[] ais) {
        if (ais == null || ais.length == 0) {
            return new String[0];
        }
        final Result.Ai ai = ais[0];
        if (ai == null || ai.rank == null || ais[0].rank.length <= 0) {
            return new String[0];
        }
        return ais[0].rank;
    }

    //同步识别
    @Override
    public synchronized String[] recognize(RecognizeConfig recognizeConfig) {
        boolean sv;
        int top_k;
        if (recognizeConfig == null) {
            top_k = 5;
            sv = true;
        } else {
            top_k = recognizeConfig.getTop_k();
            sv = recognizeConfig.isSv();
        }
        return parseRecognitionJson(osai.aiRecognition(osai.getCameraImageData(), sv ? 0 : top_k, top_k));
    }

    @Override
    public List<Box> getBoxes() {
        // Always returns a new empty list.
        return new ArrayList<>();
    }

    //异步识别
    @Override
    public void recognize(IsReadyStateArg isReadyStateArg) {
        // Returns immediately; the result arrives later through recognitionCallback as an
        // onRecognition event.
        osai.isReadyState(isReadyStateArg);
    }

    @Override
    public String[] recognizeBitmap(Bitmap bitmap, RecognizeConfig recognizeConfig) {
        boolean sv;
        int top_k;
        if (recognizeConfig == null) {
            top_k = 5;
            sv = true;
        } else {
            top_k = recognizeConfig.getTop_k();
            sv = recognizeConfig.isSv();
        }
        return parseRecognitionJson(osai.aiRecognition(osai.getBitmapImageData(bitmap), sv ? 0 : top_k, top_k));
    }

    @Override
    public String[] getResults() {
        // Re-reads the stored ranks without running recognition; after complete() or an
        // unparseable result it returns an empty array.
        return extractTopRanks(lastRanks);
    }

    @Override
    public boolean saveRecognizedPicture(String path) {
        // Returns false when the engine gives no image bytes or when writing them to path fails.
        byte[] bytes = osai.visRecImg(false, null);
        return bytes != null && FileUtils2.writeBytes(path, bytes);
    }

    @Override
    public Bitmap getRecognizedBitmap() {
        // Returns null when the engine gives no bytes; BitmapFactory also returns null for bytes
        // it cannot decode.
        byte[] bytes = osai.visRecImg(false, null);
        if (bytes != null) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }

    //学习
    @Override
    public void update(String sku, boolean thumb, String desc) {
        // Takes a snapshot of lastRanks before queuing, so a recognition that finishes before the
        // task runs does not change which ranks it searches.
        final Result.Ai[] capturedRanks = this.lastRanks;
        ThreadPoolExecutorUtils.executeOnCore(() -> {
            // An empty sku learns nothing and sends no onLearn event.
            if (!TextUtils.isEmpty(sku)) {
                int number = -1;
                //判断多目标
                if (isMultipleTarget() && capturedRanks != null && capturedRanks.length > 0 && capturedRanks[0].rank != null) {
                    for (int i = 0; i < capturedRanks[0].rank.length; i++) {
                        if (TextUtils.equals(capturedRanks[0].rank[i], sku)) {
                            number = i;
                            break;
                        }
                    }
                }
                boolean learn = this.osai.aiGalleryLearn(sku, desc, thumb, number + 1);
                for (MiddlewareEventCallback eventCallback : eventCallbacks) {
                    eventCallback.onLearn(sku, learn);
                }
            }
        });
    }

    @Override
    public void update(String sku, boolean thumb, String desc, int number) {
        ThreadPoolExecutorUtils.executeOnCore(() -> {
            Log.d("Middleware", "update() called with: result = [" + sku + "], learn = [" + thumb + "], name = [" + desc + "], index = [" + number + "]");
            boolean learn = this.osai.aiGalleryLearn(sku, desc, thumb, number);
            for (MiddlewareEventCallback eventCallback : eventCallbacks) {
                eventCallback.onLearn(sku, learn);
            }
        });
    }

    @Override
    public void preLearn(List<Product> productList) {
        if (productList == null || productList.isEmpty()) {
            for (MiddlewareEventCallback eventCallback : eventCallbacks) {
                eventCallback.onPreLearn(0);
            }
            return;
        }
        if (!ready()) {
            for (MiddlewareEventCallback eventCallback : eventCallbacks) {
                eventCallback.onPreLearn(-1);
            }
            return;
        }
        ValueHolder<List<Product>> valueHolder = new ValueHolder<List<Product>>(productList) {
            @Override
            public void run() {
                int preLearn = osai.aiGalleryPreLearn(productList.toArray(new Product[0]), 0);
                for (MiddlewareEventCallback eventCallback : eventCallbacks) {
                    eventCallback.onPreLearn(preLearn);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadPoolExecutorUtils.executeOnOther(valueHolder);
        } else {
            valueHolder.run();
        }
    }

    @Override
    public boolean preLearn(String s, String s1) {
        // Synchronous variant: forwards both strings and returns the engine's result directly.
        return osai.aiGalleryPreLearn(s, s1);
    }

    @Override
    public boolean learnBitmap(String sku, Bitmap bitmap, boolean fastLearn) {
        if (fastLearn) {
            String result = osai.aiFastRecognition(new BitmapImageData(bitmap));
            final FastResult fastResult = JsonUtil.fromJson(result, FastResult.class);
            if (fastResult != null && fastResult.result != null && fastResult.result.length > 0) {
                return osai.aiGalleryFastLearn(sku, "", new int[]{fastResult.result[0].id});
            }
        } else {
            String result = osai.aiRecognition(osai.getBitmapImageData(bitmap), 0, 1);
            if (!TextUtils.isEmpty(result)) {
                return osai.aiGalleryLearn(sku, 0);
            }
        }
        return false;
    }

    @Override
    public void learnDir(File file) {
        // Runs in the background and sends no callback; a null or missing file is skipped
        // silently.
        ThreadPoolExecutorUtils.executeOnOther(new Runnable() {
            @Override
            public void run() {
                if (file != null && file.exists()) {
                    osai.aiGalleryBatchLearn(file.getPath(), 0);
                }
            }
        });
    }

    //添加监听
    @Override
    public void addMiddlewareEventCallback(MiddlewareEventCallback middlewareEventCallback) {
        // Null is ignored, and the set keeps one copy of a callback added twice.
        if (middlewareEventCallback != null) {
            eventCallbacks.add(middlewareEventCallback);
        }
    }

    //激活设备
    @Override
    public void activationDevice(String cdk, String phoneNumber, String storeName, String userName, ActiveCallback activeCallback) {
        ThreadPoolExecutorUtils.executeOnCore(() -> {
            int err;
            boolean activation = osai.deviceActivate(cdk, phoneNumber, storeName, userName);
            if (activation) {
                err = 0;
            } else {
                final int lastErrorCode = osai.getLastErrorCode();
                if (lastErrorCode == 6001) {
                    err = 4;
                } else {
                    err = 7;
                }
            }
            if (activeCallback != null) {
                activeCallback.onActive(err);
            } else {
                for (MiddlewareEventCallback eventCallback : eventCallbacks) {
                    eventCallback.onInit(err);
                }
            }
        });
    }

    @Override
    public void activationByAppId(String s, String s1) {
        ThreadPoolExecutorUtils.executeOnCore(() -> {
            int result = osai.appIdActivate(s, s1);
            int err;
            // Maps the engine result to an init code: -1 gives 4, 0 or 1 gives 0, -2 gives 7, and
            // anything else gives 5. It is always delivered through onInit.
            switch (result) {
                case -1:
                    err = 4;
                    break;
                case 0:
                case 1:
                    err = 0;
                    break;
                case -2:
                    err = 7;
                    break;
                default:
                    err = 5;
                    break;
            }
            for (MiddlewareEventCallback eventCallback : eventCallbacks) {
                eventCallback.onInit(err);
            }
        });
    }

    //删除事件回调监听
    @Override
    public void removeMiddlewareEventCallback(MiddlewareEventCallback middlewareEventCallback) {
        eventCallbacks.remove(middlewareEventCallback);
    }

    //获取设备唯一码
    @Override
    public String getDeviceSerial() {
        // Fixed for this instance's lifetime once the constructor's serial resolution has run.
        return deviceSerial;
    }

    @Override
    public void setCameraBrightness(int value) {
        osai.setCameraBrightness(value);
    }

    @Override
    public int getCameraBrightness() {
        return osai.getCameraBrightness();
    }

    @Override
    public Size getPreviewSize() {
        return osai.getPreviewSize();
    }

    @Override
    public boolean downloadNewModel() {
        // Always returns false.
        return false;
    }

    @Override
    public boolean setCameraSelectionRule(CameraManager.SelectionRule selectionRule) {
        // The setter goes through osai while the getter reads CameraManager directly.
        return osai.setCameraSelectionRule(selectionRule);
    }

    @Override
    public CameraManager.SelectionRule getCameraSelectionRule() {
        return CameraManager.getInstance().getRule();
    }

    @Override
    public boolean setCameraDevice(UsbDevice usbDevice) {
        return osai.setCameraDevice(usbDevice);
    }

    @Override
    public int getCameraPid() {
        return osai.getCameraPid();
    }

    @Override
    public int getCameraVid() {
        return osai.getCameraVid();
    }

    //获取设备过期时间
    @Override
    public void getDeviceExpireTime() {
        // Runs on the core executor. err starts at 5, which is the result when no branch below
        // assigns a code.
        ThreadPoolExecutorUtils.executeOnCore(() -> {
            int err = 5;
            //获取激活状态
            int activated = this.osai.deviceIsActivated();
            // A status of -3 is handled as an uninitialised engine, and the else branch
            // initialises it. Any other status is re-read from getDeviceInfo(), and the branches
            // below map it: -4/-5 give 4, -1/0 give 1, 1 gives 0, 2 gives 0 only with a granted
            // trial, 3 gives 1, and anything else keeps 5.
            if (activated != -3) {
                //获取设备信息
                DeviceInfo deviceInfo = this.osai.getDeviceInfo();
                int activatedStatus = deviceInfo.getActivated();
                if (activatedStatus == -4 || activatedStatus == -5) {
                    err = 4;
                } else if (activatedStatus == -1 || activatedStatus == 0) {
                    err = 1;
                    Log.e("MiddlewareImp", "getDeviceInfo " + deviceInfo.getActivated());
                } else if (activatedStatus == 1) {
                    err = 0;
                    // Only on status 1 does this branch persist the shop name, contact and phone.
                    // It does not write ACTIVATION_SERIAL or the MACs, unlike the init branch.
                    PreferenceConfig.encode("STORE_NAME", deviceInfo.getShop_name());
                    PreferenceConfig.encode("USER_NAME", deviceInfo.getShop_contact());
                    PreferenceConfig.encode("PHONE_NUMBER", deviceInfo.getShop_phone());
                } else if (activatedStatus == 2) {
                    // With probation false, the || short-circuits, requestTrialPermission is never
                    // called, and the result is 1. With probation true and the trial granted,
                    // !true || !true is false, which gives 0.
                    err = !this.probation || !this.osai.requestTrialPermission() ? 1 : 0;
                } else if (activatedStatus == 3) {
                    err = 1;
                    Log.e("MiddlewareImp", "getDeviceInfo " + deviceInfo.getActivated());
                }
            } else {
                // The recognition callback is registered even when osaiInit fails. In that case
                // err stays 5.
                boolean osaiInit = osai.osaiInit();
                this.osai.regIsReadyStateCallback(this.recognitionCallback);
                if (osaiInit) {
                    // AUTO_START_SYNC is the flag that startServer and stopServer persist, so
                    // sharing restarts here on the next initialisation.
                    if (PreferenceConfig.decodeBoolean("AUTO_START_SYNC", false)) {
                        osai.startShareData(this.port);
                    }
                    activated = this.osai.deviceIsActivated();
                    // Same status mapping as above, but -4 and -5 are tested first and an unknown
                    // status explicitly gives 5.
                    if (activated != -5 && activated != -4) {
                        if (activated == -1 || activated == 0) {
                            LogcatManager.printLogcat("getDeviceExpireTime expire %d", activated);
                            err = 1;
                        } else if (activated == 1) {
                            err = 0;
                        } else if (activated == 2) {
                            err = !this.probation || !this.osai.requestTrialPermission() ? 1 : 0;
                            if (err != 0) {
                                LogcatManager.printLogcat("getDeviceExpireTime 申请试用期失败 %s", probation);
                            }
                        } else if (activated == 3) {
                            LogcatManager.printLogcat("getDeviceExpireTime expire %d", activated);
                            err = 1;
                        } else {
                            err = 5;
                        }
                    } else {
                        err = 4;
                    }
                    if (err == 0) {
                        //获取设备信息
                        DeviceInfo deviceInfo = this.osai.getDeviceInfo();
                        //保存设备参数
                        PreferenceConfig.encode("STORE_NAME", deviceInfo.getShop_name());
                        PreferenceConfig.encode("USER_NAME", deviceInfo.getShop_contact());
                        PreferenceConfig.encode("PHONE_NUMBER", deviceInfo.getShop_phone());
                        Log.e("MiddlewareImp", "theme " + deviceInfo.getTheme());
                        PreferenceConfig.encode("EXTRA_THEME", deviceInfo.getTheme());
                        // PROBATION is written from a fresh status query, true only when the
                        // status is 2.
                        PreferenceConfig.encode("PROBATION", this.osai.deviceIsActivated() == 2);
                        // ACTIVATION_SERIAL and the three MACs are written only on the first
                        // successful activation, when no serial is stored. The constructor
                        // compares against these values to decide whether to keep the stored
                        // serial.
                        final String media = PreferenceConfig.decodeString("ACTIVATION_SERIAL", null);
                        if (media == null) {
                            PreferenceConfig.encode("ACTIVATION_SERIAL", deviceSerial);
                            PreferenceConfig.encode("EHT_MAC", DeviceUtils3.getMacAddress());
                            PreferenceConfig.encode("BLUETOOTH_MAC", DeviceUtils2.getBluetoothMac(appContext));
                            PreferenceConfig.encode("WLAN0_MAC", DeviceUtils2.getWlanMac());
                        }
                    }
                }
            }
            LogcatManager.printLogcat("getDeviceExpireTime err %d", err);
            // Success is handed off under the lock. If the model is already loaded, onInit(0)
            // fires now; otherwise initCallPending is set and the progress listener fires it at
            // 100. Error codes are delivered at once, whatever the loading state.
            if (err == 0) {
                synchronized (lock) {
                    LogcatManager.printLogcat("loadSuccess %s", modelLoaded);
                    if (modelLoaded) {
                        for (MiddlewareEventCallback eventCallback : eventCallbacks) {
                            try {
                                eventCallback.onInit(err);
                            } catch (Exception e) {
                                LogcatManager.printLogcat(e);
                            }
                        }
                    } else {
                        initCallPending = true;
                    }
                }
            } else {
                for (MiddlewareEventCallback eventCallback : eventCallbacks) {
                    try {
                        eventCallback.onInit(err);
                    } catch (Exception e) {
                        LogcatManager.printLogcat(e);
                    }
                }
            }
        });
    }

    //返回是否初始化
    @Override
    public boolean ready() {
        return osai.isReady();
    }

    @Override
    public boolean hasNewModel() {
        // Only an engine result of exactly 1 counts as a new model.
        int checkNewModelUpgrade = osai.checkNewModelUpgrade();
        return checkNewModelUpgrade == 1;
    }

    @Override
    public Bitmap getAgentQRCode() {
        // The "agent" and "user" keys select which code image the engine returns; null bytes or
        // undecodable data give null.
        byte[] bytes = osai.getQRCode("agent");
        if (bytes != null) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }

    @Override
    public Bitmap getUserQRCode() {
        byte[] bytes = osai.getQRCode("user");
        if (bytes != null) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }

    //解绑设备
    @Override
    public void unbind() {
        ThreadPoolExecutorUtils.executeOnCore(new Runnable() {
            @Override
            public void run() {
                // The engine result goes to every callback as onUnbindDevice(result, 0).
                boolean result = osai.unbind();
                for (MiddlewareEventCallback eventCallback : eventCallbacks) {
                    eventCallback.onUnbindDevice(result, 0);
                }
            }
        });
    }

    //设置/获取店铺信息
    @Override
    public StoreInfo getStoreInfo() {
        // Reads the values last persisted by activation or setStoreInfo, with empty strings as
        // defaults; it does not query the engine.
        return new StoreInfo(PreferenceConfig.decodeString("STORE_NAME", ""),
                PreferenceConfig.decodeString("USER_NAME", ""),
                PreferenceConfig.decodeString("PHONE_NUMBER", ""));
    }

    @Override
    public int setStoreInfo(String storeName, String customer, String tell) {
        // On the new platform the values are stored locally and onUpdateStoreInfoResult(true)
        // fires on the caller's thread. Otherwise empty fields are rejected in order: store -1,
        // customer -2, phone -3. Then the engine update is queued, values are persisted only if it
        // succeeds, and 0 is returned before that result is known.
        if (newPlatform) {
            PreferenceConfig.encode("STORE_NAME", storeName);
            PreferenceConfig.encode("USER_NAME", customer);
            PreferenceConfig.encode("PHONE_NUMBER", tell);
            for (MiddlewareEventCallback eventCallback : eventCallbacks) {
                eventCallback.onUpdateStoreInfoResult(true);
            }
        } else {
            if (TextUtils.isEmpty(storeName)) {
                return -1;
            }
            if (TextUtils.isEmpty(customer)) {
                return -2;
            }
            if (TextUtils.isEmpty(tell)) {
                return -3;
            }
            ThreadPoolExecutorUtils.executeOnCore(new Runnable() {
                @Override
                public void run() {
                    boolean result = osai.setShopInfo(storeName, customer, tell);
                    if (result) {
                        PreferenceConfig.encode("STORE_NAME", storeName);
                        PreferenceConfig.encode("USER_NAME", customer);
                        PreferenceConfig.encode("PHONE_NUMBER", tell);
                    }
                    for (MiddlewareEventCallback eventCallback : eventCallbacks) {
                        eventCallback.onUpdateStoreInfoResult(result);
                    }
                }
            });
        }
        return 0;
    }

    //匹配图片到归一化商品
    @Override
    public String[] matchPicture(String json, String url, boolean isFavor) {
        // Returns null when the engine is not ready, when either argument is empty, or when the
        // engine reply is empty. Otherwise the reply is split on ";".
        if (!ready()) return null;
        if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(url)) {
            String thmbyMultiName = osai.thmbyMultiName(json, url);
            if (thmbyMultiName != null && !TextUtils.isEmpty(thmbyMultiName)) {
                return thmbyMultiName.split(";");
            }
        }
        return null;
    }

    @Override
    public Map<String, String> matchPicture(List<String> list, String url, boolean isFavor) {
        // Names are sent as one string with a "|" after each: ["a","b"] becomes "a|b|". The i-th
        // "|" segment of the reply is stored under list.get(i). A segment with one candidate gives
        // that sku. With several candidates it gives the first, or null when isFavor is set. An
        // empty segment gives null. Example: reply "S1|S2;S3" with isFavor gives a→S1 and b→null.
        // String.split drops trailing empty segments, so names at the end with empty answers get
        // no entry.
        Map<String, String> skuMap = new HashMap<>();
        // Returns an empty map, not null, when the engine is not ready or the input is empty.
        if (!ready()) return skuMap;
        if (list != null && list.size() != 0 && !TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder();
            for (String name : list) {
                builder.append(name).append("|");
            }
            String thmbyMultiName = osai.thmbyMultiName(builder.toString(), url);
            LogcatManager.printLogcat("thmbyMultiName %s ", thmbyMultiName);
            if (thmbyMultiName != null) {
                String[] split = thmbyMultiName.split("\\|");
                for (int i = 0; i < split.length; i++) {
                    String sku = null;
                    if (!TextUtils.isEmpty(split[i])) {
                        String[] skuArray = split[i].split(";");
                        if (skuArray.length == 1) {
                            sku = skuArray[0];
                        } else if (skuArray.length > 1 && !isFavor) {
                            sku = skuArray[0];
                        }
                    }
                    skuMap.put(list.get(i), sku);
                }
            }
        }
        return skuMap;
    }

    @Override
    public boolean matchPicture(List<String> list, Map<String, String> skuMap, String url, boolean isFavor) {
        if (!ready()) return false;
        if (list == null || list.size() == 0 || TextUtils.isEmpty(url)) return false;
        StringBuilder builder = new StringBuilder();
        for (String name : list) {
            builder.append(name).append("|");
        }
        String thmbyMultiName = osai.thmbyMultiName(builder.toString(), url);
        LogcatManager.printLogcat("thmbyMultiName %s ", thmbyMultiName);
        if (!TextUtils.isEmpty(thmbyMultiName)) {
            String[] split = thmbyMultiName.split("\\|");
            for (int i = 0; i < split.length; i++) {
                String sku = null;
                if (!TextUtils.isEmpty(split[i])) {
                    String[] skuArray = split[i].split(";");
                    if (skuArray.length == 1) {
                        sku = skuArray[0];
                    } else if (skuArray.length > 1 && !isFavor) {
                        sku = skuArray[0];
                    }
                }
                skuMap.put(list.get(i), sku);
            }
            return true;
        }
        return false;
    }

    //获取osai路径
    @Override
    public String getPath() {
        // The directory taken from the config, also used for the ".c" expire file and for
        // temporary import files.
        return osaiPath;
    }

    @Override
    public boolean openSerial(String serialPath, int baudRate, int dataBits, int stopBit, int verify, ProtocolType protocolType) {
        return osai.openSerial(serialPath, baudRate, dataBits, stopBit, verify, protocolType);
    }

    @Override
    public boolean closeSerial() {
        return osai.closeSerial();
    }

    @Override
    public boolean asyncReadSerialData(SerialDataCallback serialDataCallback) {
        return osai.asyncReadSerialData(serialDataCallback);
    }

    @Override
    public boolean exitAsyncReadSerialData() {
        return osai.exitAsyncReadSerialData();
    }

    @Override
    public void setDeviceSn(String s) {
        osai.setDeviceSn(s);
    }

    @Override
    public UpgradeInfo getUpgradeInfo() {
        return osai.getUpgradeInfo();
    }


    @Override
    public synchronized boolean revoke(String sku) {
        // Synchronized like recognize(RecognizeConfig), and deletes with mode 1, whereas delete
        // and clearFeature pass 0.
        return osai.aiGalleryDeleteSku(sku, 1);
    }

    //覆盖sku
    @Override
    public boolean reviseSku(String oldSku, String newSku) {
        // The engine call takes the new sku first and the old sku second.
        return osai.aiGalleryRenameSku(newSku, oldSku);
    }

    //摄像头裁剪区域
    @Override
    public boolean setCorpArea(CropArea cropArea) {
        return osai.setCameraArea(cropArea);
    }

    @Override
    public CropArea getCorpArea() {
        XYWHArea xywhArea = osai.getCameraArea();
        // Returns null when the engine has no area or an empty one.
        if (xywhArea != null && !xywhArea.isEmpty()) {
            return new CropArea(xywhArea);
        }
        return null;
    }

    //获取授权日期
    @Override
    public MiddlewareInfo getMiddlewareInfo() {
        // Expire time comes from the stored device record. Status 1, -1 or 2 gives the deadline in
        // milliseconds, or the fixed constant when the deadline is empty. Status 0 gives 0, and
        // any other status leaves the field as MiddlewareInfo created it. With no stored record
        // the expire time is 0.
        MiddlewareInfo middlewareInfo = new MiddlewareInfo();
        middlewareInfo.setVer(osai.getSdkVersion());
        middlewareInfo.setDeviceSerial(deviceSerial);
        middlewareInfo.setModelVersion(getModelVersion());
        middlewareInfo.setProbation(PreferenceConfig.decodeBoolean("PROBATION", false));
        DeviceInfo deviceInfo = osai.getHistoryDeviceInfo();
        if (deviceInfo != null) {
            int activated = osai.deviceIsActivated();
            if (activated == 1 || activated == -1 || activated == 2) {
                if (TextUtils.isEmpty(deviceInfo.getDeadline())) {
                    //无截止日期时使用固定的远期时间
                    middlewareInfo.setExpireTime(7258089600000L);
                } else {
                    middlewareInfo.setExpireTime(TimeUtil.toMillis(deviceInfo.getDeadline()));
                }
            } else if (activated == 0) {
                middlewareInfo.setExpireTime(0L);
            }
            middlewareInfo.setActivationCode(deviceInfo.getCd_key());
            middlewareInfo.setJson(deviceInfo.getJson());
        } else {
            middlewareInfo.setExpireTime(0L);
        }
        return middlewareInfo;
    }

    //获取模型版本
    @Override
    public String getModelVersion() {
        return osai.getModelVersion();
    }

    //摄像头拍照
    @Override
    public Bitmap snapshot() {
        // Camera methods from here on use the CameraManager singleton directly instead of going
        // through osai.
        return CameraManager.getInstance().snapshot();
    }

    @Override
    public boolean snapshot(Bitmap fillBitmap) {
        return CameraManager.getInstance().snapshot(fillBitmap);
    }

    //设置预览画面
    @Override
    public boolean setPreviewDisplay(Surface surface) {
        return CameraManager.getInstance().setPreviewDisplay(surface);
    }

    //移除预览Surface
    @Override
    public void removePreviewDisplay(Surface surface) {
        CameraManager.getInstance().removePreviewDisplay(surface);
    }

    //摄像头是否打开
    @Override
    public boolean isCameraOpen() {
        return CameraManager.getInstance().isOpen();
    }

    //一键清空本地所有商品特征
    @Override
    public void clearFeature() {
        ThreadPoolExecutorUtils.executeOnCore(new Runnable() {
            @Override
            public void run() {
                // The "*" wildcard with mode 0 clears every sku. onClearFeature fires whatever the
                // deletion returned.
                osai.aiGalleryDeleteSku("*", 0);
                for (MiddlewareEventCallback eventCallback : eventCallbacks) {
                    eventCallback.onClearFeature();
                }
            }
        });
    }

    //导出所有商品特征到本地一个文件
    @Override
    public boolean packFeature(File output) {
        // An existing output file is removed first, so output.exists() afterwards reports only
        // whether this export wrote the file.
        if (output == null || TextUtils.isEmpty(output.getPath())) {
            return false;
        }
        if (output.exists()) {
            output.delete();
        }
        osai.exportFeature(output.getPath());

        return output.exists();
    }

    //一键导入本地的特征文件到算法库，
    @Override
    public int unpackFeature(File file, boolean cover) {
        /*
                -2 文件不存在
                -3 文件解压错误
                -4 模型不一致
                 */
        if (file == null) return -2;
        // Without cover the whole gallery is emptied here, before the file is checked. A later
        // return of -2, -3 or -4 therefore still leaves it empty.
        if (!cover) {
            osai.aiGalleryDeleteSku("*", 0);
        }
        File dbFile, unzipFile, zipFile;
        boolean unzip = false;
        // A file that is neither named middleware.db nor holds a middleware.db entry is handed to
        // osai.loadFeature, and its return value is returned unchanged.
        if (!ZipUtils2.zipContainsEntry(file, "middleware.db") && !TextUtils.equals("middleware.db", file.getName())) {
            return osai.loadFeature(file.getPath());
        }
        // The suffix includes the dot and must be exactly ".zip" to extract. "export.zip" is
        // unzipped, while "middleware.db" gives ".db" and is opened directly.
        int lastIndexOf = file.getName().lastIndexOf(".");
        String suffix = lastIndexOf == -1 ? null : file.getName().substring(lastIndexOf);
        if (TextUtils.equals(".zip", suffix)) {
            unzip = true;
        }
        if (unzip) {
            // The archive is copied to a timestamp-named zip in osaiPath and extracted into a
            // timestamp-named folder beside it. These temporary copies are deleted on the later
            // exit paths.
            zipFile = new File(osaiPath, System.currentTimeMillis() + ".zip");
            FileUtils2.copyFile(file.getPath(), zipFile.getPath());
            unzipFile = new File(zipFile.getParent(), String.valueOf(System.currentTimeMillis()));
            unzipFile.mkdir();
            try {
                ZipUtils2.unzip(zipFile, unzipFile);
            } catch (IOException e) {
                e.printStackTrace();
                zipFile.delete();
                return -3;
            }
            dbFile = new File(unzipFile, "middleware.db");
            if (!dbFile.exists()) {
                FileUtils2.deleteRecursively(unzipFile);
                zipFile.delete();
                return -2;
            }
        } else {
            unzipFile = null;
            zipFile = null;
            dbFile = file;
        }
        SQLiteDatabase database;
        try {
            // A database that cannot be opened read-write gives -2.
            database = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            return -2;
        }
        // Lists the distinct model versions in FRESH; a table with no rows ends the import with 0.
        Cursor versionCursor = database.rawQuery("SELECT VERSION FROM FRESH GROUP BY VERSION", null);
        if (versionCursor.getCount() == 0) {
            versionCursor.close();
            database.close();
            FileUtils2.deleteFile(zipFile);
            return 0;
        }
        versionCursor.moveToFirst();
        boolean checkResult = false;
        // One stored version equal to the current model version is enough; with no match the
        // import returns -4.
        while (!versionCursor.isAfterLast()) {
            String versionName = versionCursor.getString(0);
            if (TextUtils.equals(versionName, getModelVersion())) {
                checkResult = true;
                break;
            }
            versionCursor.moveToNext();
        }
        versionCursor.close();
        if (!checkResult) {
            database.close();
            FileUtils2.deleteRecursively(unzipFile);
            FileUtils2.deleteFile(zipFile);
            return -4;
        }
        // Reads only rows of the current model version. The LEFT JOIN with PIC gives a null path
        // where a feature has no picture. Rows come in feature-id order.
        Cursor cursor = database.rawQuery("SELECT F.CATEGORY,F.FEATURE,F.ID,F.SCORES,F.TYPE,P.PATH,F.VERSION FROM FRESH AS F LEFT OUTER JOIN PIC P ON P.FID = F.ID WHERE VERSION = ? ORDER BY F.ID ", new String[]{getModelVersion()});
        cursor.moveToFirst();
        int counter = 0;
        while (!cursor.isAfterLast()) {
            String category = cursor.getString(0);
            String feature = cursor.getString(1);
            String id = cursor.getString(2);
            float[] floatArray = DeviceUtils3.parseFloatArray(feature);
            if (floatArray != null) {
                // A non-zero TYPE column always gives type 2. With TYPE 0, SCORES 0 gives 0 and
                // any other SCORES gives 1: TYPE 0 with SCORES 5 gives 1.
                int type = 2;
                if (cursor.getInt(4) == 0) {
                    type = cursor.getInt(3) == 0 ? 0 : 1;
                }
                Log.e("OsaiImp", "添加" + category);
                // Features go straight to the native bridge, not through osai.
                NativeBridge.NativeAddFeature(floatArray, id, category, cursor.getString(5), String.valueOf(type), cursor.getString(6));
            }
            // Counts every row read, including rows whose feature text did not parse, so the
            // return value is rows read, not features added.
            counter++;
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        FileUtils2.deleteRecursively(unzipFile);
        FileUtils2.deleteFile(zipFile);
        return counter;
    }

    //根据sku清空学习内容
    @Override
    public void delete(String sku) {
        // An empty sku is ignored. Deletion runs in the background with mode 0 and sends no
        // callback.
        if (!TextUtils.isEmpty(sku)) {
            ThreadPoolExecutorUtils.executeOnCore(new Runnable() {
                @Override
                public void run() {
                    osai.aiGalleryDeleteSku(sku, 0);
                }
            });
        }
    }

    //清空上次识别结果
    @Override
    public void complete() {
        // Clears only the stored ranks; isEmptyPan keeps the last empty-scale flag.
        lastRanks = null;
    }

    @Override
    public void startServer(boolean value) {
        // When the engine is not ready, nothing is persisted or started. Otherwise the flag only
        // controls the automatic start in getDeviceExpireTime, and sharing is started now even
        // when value is false.
        if (!ready()) return;
        PreferenceConfig.encode("AUTO_START_SYNC", value);
        osai.startShareData(port);
    }

    @Override
    public void stopServer() {
        // Clears the automatic start before closing, so the next initialisation does not restart
        // sharing.
        PreferenceConfig.encode("AUTO_START_SYNC", false);
        osai.closeShareData();
    }

    @Override
    public boolean syncData(String s) {
        return osai.syncData(s);
    }

    @Override
    public boolean isServerStartup() {
        return osai.shareDataStatus();
    }

    @Override
    public List<FeatureInfo> getFastLearnFeature(String key) {
        FeatureInfo[] featureInfo = osai.getGalleryFastInfo(key);
        // Copies the engine array into a new ArrayList, so the caller gets a list it can modify.
        return new ArrayList<>(Arrays.asList(featureInfo));
    }

    @Override
    public void clearFastLearnFeature(String key) {
        osai.clearGalleryFastInfo(key);
    }

    @Override
    public List<String> getFastLearnList() {
        return osai.aiGalleryFastList();
    }

    @Override
    public Set<String> getSkuList() {
        // The engine returns one comma-separated string. Duplicate skus collapse in the set, and
        // an empty string gives an empty set.
        Set<String> skuList = new HashSet<>();
        String aiGalleryList = osai.aiGalleryList();
        if (!TextUtils.isEmpty(aiGalleryList)) {
            Collections.addAll(skuList, aiGalleryList.split(","));
        }
        return skuList;
    }

    @Override
    public void deleteFastLearn(FeatureInfo featureInfo) {
        osai.deleteGalleryFastInfo(featureInfo.id);
    }

    @Override
    public void upgradeModel() {
        ThreadPoolExecutorUtils.executeOnCore(new Runnable() {
            @Override
            public void run() {
                // Only an engine result of 1 is reported to onUpgradeModel as success.
                int upgradeModel = osai.upgradeModel();
                for (MiddlewareEventCallback eventCallback : eventCallbacks) {
                    eventCallback.onUpgradeModel(upgradeModel == 1);
                }
            }
        });
    }

    @Override
    public Object getExtra(String key, Class type) {
        // Matches on the primitive class tokens, so int.class, long.class, double.class and
        // boolean.class work, while Integer.class or another type returns null. Double and boolean
        // default to 0 and false; int, long and String use PreferenceConfig's own defaults.
        if (type == Integer.TYPE) {
            return PreferenceConfig.decodeInt(key);
        } else if (type == String.class) {
            return PreferenceConfig.decodeString(key);
        } else if (type == Long.TYPE) {
            return PreferenceConfig.decodeLong(key);
        } else if (type == Double.TYPE) {
            return PreferenceConfig.decodeDouble(key, 0);
        } else if (type == Boolean.TYPE) {
            return PreferenceConfig.decodeBoolean(key, false);
        }
        return null;
    }

    @Override
    public UpgradeInfo getUpgradeInfoBeforeInit() {
        return osai.getUpgradeInfoBeforeInit();
    }

    @Override
    public int getActivateStatusBeforeInit(boolean fresh) {
        // Maps the engine status: 1 gives 0, 2 gives -1, 3 gives -2, and any other value gives 1.
        int status = osai.getActivateStatusBeforeInit(fresh);
        int code = 1;
        switch (status) {
            case 1:
                code = 0;
                break;
            case 2:
                code = -1;
                break;
            case 3:
                code = -2;
                break;
        }
        return code;
    }

    @Override
    public void setRecognitionMode(String value) {
        osai.setRecognitionMode(value);
    }

    @Override
    public void setStaticThreshold(double value) {
        osai.setStaticThreshold(value);
    }

    @Override
    public int getStaticThreshold() {
        return osai.getStaticThreshold();
    }

    @Override
    public int getDetectionThreshold() {
        return osai.getDetectionThreshold();
    }

    @Override
    public void setDetectionThreshold(double value) {
        osai.setDetectionThreshold(value);
    }

    @Override
    public boolean registerExceptionalCategory(int value) {
        return osai.registerExceptionalCategory(value);
    }

    @Override
    public FeatureInfo[] getFeatureInfo(String sku) {
        return osai.getFeatureInfo(sku);
    }

    @Override
    public void deleteFeatureInfo(String id) {
        osai.deleteFeatureInfo(id);
    }

    @Override
    public ExceptionCategoryBean[] getExceptionCategory() {
        return osai.getExceptionCategory();
    }

    @Override
    public void deleteExceptionCategory(String id) {
        osai.deleteExceptionCategory(id);
    }

    @Override
    public void setExceptionFiltering(boolean value) {
        osai.setExceptionFiltering(value);
    }

    @Override
    public void setEmptyPanDetection(boolean value) {
        osai.setEmptyPanDetection(value);
    }

    @Override
    public EmptyPanBean registerEmptyScale() {
        return osai.registerEmptyScale();
    }

    @Override
    public void deleteEmptyScale(String[] ids) {
        // Null or empty input returns without calling the engine. Each id must be a decimal
        // integer, since Integer.parseInt throws NumberFormatException otherwise.
        if (ids == null || ids.length == 0) {
            return;
        }
        int[] integers = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            integers[i] = Integer.parseInt(ids[i]);
        }
        osai.deleteEmptyScale(integers);
    }

    @Override
    public EmptyPanBean[] getEmptyScaleRecords() {
        return osai.getEmptyScaleRecords();
    }

    @Override
    public int getFeatureCount(String sku) {
        return osai.getFeatureCount(sku);
    }

    @Override
    public boolean isEmptyPan() {
        // Set from empty_scale of the last non-empty parsed result and not cleared by complete().
        return emptyPanDetected;
    }

    @Override
    public boolean aiSetNotarize() {
        return osai.aiSetNotarize();
    }

    @Override
    public void setDetectionEmptyScaleThreshold(double v) {
        osai.setDetectionEmptyScaleThreshold(v);
    }

    @Override
    public double getDetectionEmptyScaleThreshold() {
        return osai.getDetectionEmptyScaleThreshold();
    }

    @Override
    public void setIOUThreshold(double v) {
        osai.setIOUThreshold(v);
    }

    @Override
    public double getIOUThreshold() {
        return osai.getIOUThreshold();
    }

    @Override
    public void release() {
        // Shuts down the engine first, then the camera, then the base class.
        osai.osaiUnInit();
        CameraManager.getInstance().release();
        super.release();
    }
}
