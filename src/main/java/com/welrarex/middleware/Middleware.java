/*
 * Defines the process-wide entry point of the middleware: static initialize overloads, an abstract
 * API and a few concrete helpers. The API covers activation, recognition, feature learning, serial
 * I/O, model and camera control. Every initialize overload fills in defaults and ends in
 * initialize(MiddlewareConfig). On first use that method picks an implementation class by
 * config.detachProcess; on later calls it only registers the new callback. The single instance
 * lives in the static field middleware, which getInstance and isReady read and release clears.
 * MiddlewareConfig also travels through a Parcel, so the field order in its Parcel constructor and
 * in writeToParcel must stay aligned.
 */
package com.welrarex.middleware;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Surface;

import com.welrarex.middleware.base.PreferenceConfig;
import com.welrarex.middleware.bean.UpgradeInfo;
import com.welrarex.middleware.callback.ActiveCallback;
import com.welrarex.middleware.callback.MiddlewareEventCallback;
import com.welrarex.middleware.callback.SerialDataCallback;
import com.welrarex.middleware.camera.CameraManager;
import com.welrarex.middleware.camera.CameraSwitcher;
import com.welrarex.middleware.camera.ICamera;
import com.welrarex.middleware.camera.UsbCamera;
import com.welrarex.middleware.core.MiddlewareImpl;
import com.welrarex.middleware.core.MiddlewareImpl2;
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

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class Middleware {

    /**
     * Shared instance returned by initialize and getInstance. It is null before first
     * initialization and after release. Nothing in this class assigns it except release, so an
     * implementation has to store itself here for initialize to return non-null.
     */
    protected static Middleware middleware;

    /**
     * Shortest entry point. Through the chain below it uses no callback, sync port 40064, the
     * default storage path, pid "1001" and camera opening enabled.
     */
    public static Middleware initialize(Context context, String vid) {
        return initialize(context, vid, null);
    }


    public static Middleware initialize(Context context, String vid, MiddlewareEventCallback callback) {
        return initialize(context, vid, 40064, callback);
    }

    public static Middleware initialize(Context context, String vid, int clientPort, MiddlewareEventCallback callback) {
        return initialize(context, vid, null, clientPort, callback);
    }


    /**
     * sPath is used as the MMKV path, and pid is fixed to "1001" with openCamera true.
     */
    public static Middleware initialize(Context context, String vid, String sPath, int clientPort, MiddlewareEventCallback callback) {

        return initialize(context, vid, sPath, "1001", clientPort, true, callback);
    }

    /**
     * 初始化中间件
     */
    public static Middleware initialize(Context context, String vid, String sPath, String pid, int clientPort, boolean openCamera, MiddlewareEventCallback callback) {
        // sPath becomes the MMKV path and clientPort the sync port. build then replaces a null
        // path with osaiPath and an out-of-range port with 40064, and throws NullPointerException
        // for a null context or an empty vid.
        ConfigBuilder configBuilder = new ConfigBuilder().setContext(context).setVid(vid).
                setMmkvPath(sPath).setPid(pid).setSyncPort(clientPort).
                setOpenCamera(openCamera).setCallback(callback);
        return initialize(configBuilder.build());
    }

    /**
     * 初始化中间件
     */
    public static Middleware initialize(MiddlewareConfig config) {
        // First call only: detachProcess, set by ConfigBuilder.detachProcess, selects
        // MiddlewareImpl, otherwise MiddlewareImpl2. The constructed object is not kept in a
        // local, so the returned value depends on the static field being set during construction.
        if (middleware == null) {
            if (config.detachProcess) {
                new MiddlewareImpl(config);
            } else {
                new MiddlewareImpl2(config);
            }
        } else {
            // Later calls ignore every other config field and only add this callback to the
            // existing instance; a null callback is passed on as is.
            middleware.addMiddlewareEventCallback(config.callback);
        }
        return middleware;
    }

    /**
     * 获取中间件实例对象
     */
    public static Middleware getInstance() {
        return middleware;
    }

    /**
     * 激活设备
     *
     * @param activeCode 激活码
     */
    public final void activationDevice(String activeCode) {
        // Empty strings, not null, are passed for the sn and store fields, and no callback is
        // given.
        this.activationDevice(activeCode, "", "", "");
    }

    /**
     * 激活设备
     *
     * @param activeCode  激活码
     * @param deviceSn    设备sn码 设备有自己的sn码会设置此参数，没有可不设置
     * @param storeCode   门店code
     * @param storeName   门店名称
     */
    public final void activationDevice(String activeCode, String deviceSn, String storeCode, String storeName) {
        this.activationDevice(activeCode, deviceSn, storeCode, storeName, null);
    }

    /**
     * 激活设备
     *
     * @param activeCode  激活码
     * @param deviceSn    设备sn码 设备有自己的sn码会设置此参数，没有可不设置
     * @param storeCode   门店code
     * @param storeName   门店名称
     * @param callback    激活回调
     */
    public abstract void activationDevice(String activeCode, String deviceSn, String storeCode, String storeName, ActiveCallback callback);

    /**
     * 获取预览尺寸
     */
    public abstract Size getPreviewSize();

    /**
     * 设置预览显示
     */
    public abstract boolean setPreviewDisplay(Surface surface);

    /**
     * 移除预览显示
     */
    public abstract void removePreviewDisplay(Surface surface);

    public abstract String getDeviceSerial();

    public abstract void setDeviceSn(String sn);

    public abstract StoreInfo getStoreInfo();

    /**
     * 中间件是否准备好
     */
    public static boolean isReady() {
        // Returns false before initialize and after release instead of throwing; otherwise it
        // defers to the implementation's ready().
        return getInstance() != null && getInstance().ready();
    }

    public abstract boolean ready();

    /**
     * 决策
     */
    public abstract String[] recognize(RecognizeConfig config);

    public final String[] recognize() {
        // Uses RecognizeConfig.DEFAULT; recognizeBitmap(Bitmap) below does the same.
        return recognize(RecognizeConfig.DEFAULT);
    }

    /**
     * 通过异步方式返回结果
     */
    public abstract void recognize(IsReadyStateArg isReadyStateArg);


    /**
     * 识别图片
     */
    public abstract String[] recognizeBitmap(Bitmap bitmap, RecognizeConfig config);

    public final String[] recognizeBitmap(Bitmap bitmap) {
        return recognizeBitmap(bitmap, RecognizeConfig.DEFAULT);
    }

    /**
     * 获取模型版本
     */
    public abstract String getModelVersion();


    /**
     * 包装特征
     */
    public abstract boolean packFeature(File outPath);

    /**
     * 解特征
     */
    public abstract int unpackFeature(File recognizeModelPath, boolean isInit);

    /**
     * 学习单个类别；
     */
    public abstract boolean learnBitmap(String cid, Bitmap bitmap, boolean syncData);

    /**
     * 到这个目录下学习多个类别
     */
    public void learnDir(File dirs) {

    }

    public abstract void unbind();

    /**
     * 删除单个类别
     */
    public abstract void delete(String cid);

    /**
     * 删除所有的用户数据
     */
    public abstract void clearFeature();

    /**
     * 将数据状态设置为结束；
     */
    public abstract void complete();

    /**
     * 撤销token；
     */
    public abstract boolean revoke(String token);

    public abstract boolean downloadNewModel();

    public abstract boolean hasNewModel();

    public abstract void upgradeModel();

    public abstract void configureModel(boolean prepare);

    public abstract Bitmap getRecognizedBitmap();

    /**
     * 获取摄像头预览图
     */
    public abstract Bitmap snapshot();

    public final void update(String userToken) {
        // Refreshes with descriptions enabled and a null language, through the three-argument
        // overload.
        update(userToken, true, null);
    }

    public abstract void update(String userToken, boolean updateDescription, String updateLanguage, int updateSysConfigOnly);

    public abstract void update(String userToken, boolean updateDescription, String updateLanguage);

    public abstract String getPath();

    public abstract boolean snapshot(Bitmap bitmap);

    public abstract void getDeviceExpireTime();

    /** 停止异步读取算法主动抛出的数据*/
    public abstract boolean exitAsyncReadSerialData();

    public abstract boolean asyncReadSerialData(SerialDataCallback dataCallback);

    public boolean openSerial(String serialPath, int baudRate, ProtocolType type) {
        // Forwards to the full overload with the fixed values 0, 8 and 1 in the dataBits, stopBit
        // and verify positions.
        return openSerial(serialPath, baudRate, 0, 8, 1, type);
    }

    public abstract boolean openSerial(String serialPath, int baudRate, int dataBits, int stopBit, int verify, ProtocolType type);

    public abstract boolean closeSerial();

    public abstract boolean aiSetNotarize();

    public abstract List<Box> getBoxes();

    public abstract String[] getResults();

    public abstract void setDetectionThreshold(double value);

    public abstract void setStaticThreshold(double staticThreshold);

    public abstract void setIOUThreshold(double iouThreshold);

    public abstract int getDetectionThreshold();

    public abstract int getStaticThreshold();

    public abstract double getIOUThreshold();

    public abstract int setStoreInfo(String deviceSn, String storeCode, String storeName);

    public abstract Set<String> getSkuList();

    public abstract List<String> getFastLearnList();

    public abstract List<FeatureInfo> getFastLearnFeature(String name);

    public abstract void clearFastLearnFeature(String name);

    public abstract void preLearn(List<Product> list);

    public abstract boolean preLearn(String category, String url);

    public abstract boolean isEmptyPan();

    public abstract EmptyPanBean registerEmptyScale();

    public abstract EmptyPanBean[] getEmptyScaleRecords();

    public abstract void deleteEmptyScale(String[] ids);

    public abstract void setRecognitionMode(String mode);


    public abstract void deleteFastLearn(FeatureInfo info);

    public abstract FeatureInfo[] getFeatureInfo(String name);

    public abstract int getFeatureCount(String name);

    public abstract void deleteFeatureInfo(String featureId);

    public abstract ExceptionCategoryBean[] getExceptionCategory();

    public abstract void deleteExceptionCategory(String featureId);

    public abstract boolean registerExceptionalCategory(int type);

    public abstract CropArea getCorpArea();

    public abstract boolean setCorpArea(CropArea cropArea);


    public abstract void setDetectionEmptyScaleThreshold(double v);

    public abstract double getDetectionEmptyScaleThreshold();

    public abstract Bitmap getAgentQRCode();

    public abstract Bitmap getUserQRCode();

    public abstract MiddlewareInfo getMiddlewareInfo();

    public abstract int getActivateStatusBeforeInit(boolean clearData);

    public abstract UpgradeInfo getUpgradeInfo();

    public abstract UpgradeInfo getUpgradeInfoBeforeInit();

    public abstract boolean isServerStartup();

    public abstract void startServer(boolean result);

    public abstract void stopServer();

    public abstract void activationByAppId(String appId, String appKey);

    public abstract void addMiddlewareEventCallback(MiddlewareEventCallback callback);

    public abstract void removeMiddlewareEventCallback(MiddlewareEventCallback callback);

    /**
     * 设置数据同步地址
     * @param server 同步平台
     */
    public abstract boolean syncData(String server);

    /**
     * 获取UsbCamera 没有则为null
     */
    public UsbDevice getCamera() {
        // Returns null when no camera is held or when the held camera is not a USB camera.
        ICamera camera = CameraManager.getInstance().getCamera();
        if (camera == null) {
            return null;
        }
        // A CameraSwitcher wraps several cameras; only the one it reports as active is checked.
        if (camera instanceof CameraSwitcher) {
            ICamera activeCamera = ((CameraSwitcher) camera).getActiveCamera();
            return getCamera(activeCamera);
        }
        return getCamera(camera);
    }

    private UsbDevice getCamera(ICamera camera) {
        if (camera instanceof UsbCamera) {
            UsbCamera usbCamera = (UsbCamera) camera;
            int productId = usbCamera.productId;
            int vendorId = usbCamera.vendorId;
            // Both ids at -1 yields null. If only one of them is -1, the USB device is still
            // returned.
            if (productId == -1 && vendorId == -1) {
                return null;
            } else {
                return usbCamera.getUsbDevice();
            }
        } else {
            return null;
        }
    }

    /**
     * 设备是否处于试用状态
     */
    public boolean isProbation() {
        // Reads the persisted PROBATION flag, defaulting to false when it was never stored. It is
        // independent of MiddlewareConfig.probation.
        return PreferenceConfig.decodeBoolean("PROBATION", false);
    }

    /**
     * 销毁资源
     */
    public void release() {
        // Only drops the shared reference, so the next initialize constructs a fresh
        // implementation; this base version frees nothing else.
        middleware = null;
    }

    public abstract boolean setCameraDevice(UsbDevice cameraDevice);

    public abstract boolean setCameraSelectionRule(CameraManager.SelectionRule rule);

    public abstract int getCameraVid();

    public abstract int getCameraPid();

    public abstract Object getExtra(String key, Class<?> clazz);

    public abstract Context getContext();

    public boolean isMultipleTarget() {
        // Default answer for implementations that do not override it.
        return false;
    }

    public abstract Map<String, String> matchPicture(List<String> filePathList, String category, boolean isUpload);

    public abstract boolean matchPicture(List<String> filePathList, Map<String, String> result, String category, boolean isUpload);

    public abstract String[] matchPicture(String filePathList, String category, boolean isUpload);

    public abstract boolean saveRecognizedPicture(String path);

    public abstract int getCameraBrightness();

    public abstract void setCameraBrightness(int value);

    public abstract CameraManager.SelectionRule getCameraSelectionRule();

    public abstract void setEmptyPanDetection(boolean value);

    public abstract void setExceptionFiltering(boolean value);

    public abstract boolean isCameraOpen();

    public abstract boolean reviseSku(String oldSku, String newSku);

    /**
     * Settings handed to the implementation. context, callback and detachProcess are never
     * parceled, so a copy rebuilt from a Parcel has them null or false.
     */
    public static class MiddlewareConfig implements Parcelable {

        /**
         * 上下文
         */
        public Context context;
        /**
         * ID
         */
        public String vid;
        public String pid;
        /**
         * MMKV路径，为 null 则 osai_path 路径
         */
        public String mmkvPath;
        public boolean openCamera;
        public MiddlewareEventCallback callback;
        public int port;
        /**
         * Stays true unless enableProbation(false) is called.
         */
        public boolean probation = true;
        /**
         * 秘钥
         */
        public String key;
        /**
         * 相机接口
         */
        public int cameraApi;
        /**
         * 相机策略 {@link CameraManager.SelectionRule}
         */
        public CameraManager.SelectionRule rule;
        public int cameraVid;
        public int cameraPid;
        public int cameraFace = 0;
        /**
         * 图片路径
         */
        public String pictureDirPath;
        /**
         * 根目录，为 null 则使用应用外部文件目录
         */
        public String osaiPath;

        public String server;
        public boolean newPlatform;
        public boolean detachProcess;
        public boolean aiForegroundService;
        public int aiNotificationIcon;
        public String aiNotificationContentTitle;
        public boolean enableCameraService;
        public boolean cameraForegroundService;
        public int cameraNotificationIcon;
        public String cameraNotificationContentTitle;

        public MiddlewareConfig() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a
         * field on one side alone shifts every later read.
         */
        protected MiddlewareConfig(Parcel in) {
            vid = in.readString();
            pid = in.readString();
            mmkvPath = in.readString();
            port = in.readInt();
            probation = in.readByte() != 0;
            openCamera = in.readByte() != 0;
            cameraApi = in.readInt();
            cameraVid = in.readInt();
            cameraPid = in.readInt();
            cameraFace = in.readInt();
            // The rule is stored by its numeric code. writeToParcel writes AUTO's code for a null
            // rule, so a null rule is never sent as null.
            rule = CameraManager.SelectionRule.from(in.readInt());
            enableCameraService = in.readByte() != 0;
            pictureDirPath = in.readString();
            osaiPath = in.readString();
            aiForegroundService = in.readByte() != 0;
            aiNotificationIcon = in.readInt();
            aiNotificationContentTitle = in.readString();
            cameraForegroundService = in.readByte() != 0;
            cameraNotificationIcon = in.readInt();
            cameraNotificationContentTitle = in.readString();
            newPlatform = in.readByte() != 0;
            key = in.readString();
            server = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(vid);
            dest.writeString(pid);
            dest.writeString(mmkvPath);
            dest.writeInt(port);
            // Booleans go out as one byte, 1 or 0; the reader treats any nonzero byte as true.
            dest.writeByte((byte) (probation ? 1 : 0));
            dest.writeByte((byte) (openCamera ? 1 : 0));
            dest.writeInt(cameraApi);
            dest.writeInt(cameraVid);
            dest.writeInt(cameraPid);
            dest.writeInt(cameraFace);
            if (rule == null) {
                dest.writeInt(CameraManager.SelectionRule.AUTO.code);
            } else {
                dest.writeInt(rule.code);
            }
            dest.writeByte((byte) (enableCameraService ? 1 : 0));
            dest.writeString(pictureDirPath);
            dest.writeString(osaiPath);
            dest.writeByte((byte) (aiForegroundService ? 1 : 0));
            dest.writeInt(aiNotificationIcon);
            dest.writeString(aiNotificationContentTitle);
            dest.writeByte((byte) (cameraForegroundService ? 1 : 0));
            dest.writeInt(cameraNotificationIcon);
            dest.writeString(cameraNotificationContentTitle);
            dest.writeByte((byte) (newPlatform ? 1 : 0));
            dest.writeString(key);
            dest.writeString(server);
        }

        /**
         * Used by the Parcelable framework to rebuild configs, and arrays of them, from a Parcel.
         */
        public static final Creator<MiddlewareConfig> CREATOR = new Creator<MiddlewareConfig>() {
            @Override
            public MiddlewareConfig createFromParcel(Parcel in) {
                return new MiddlewareConfig(in);
            }

            @Override
            public MiddlewareConfig[] newArray(int size) {
                return new MiddlewareConfig[size];
            }
        };
    }

    /**
     * Fluent builder: each setter stores into one MiddlewareConfig and returns this. build returns
     * that same object, so setters called after build change the config already returned.
     */
    public static class ConfigBuilder {

        private final MiddlewareConfig config;

        public ConfigBuilder() {
            config = new MiddlewareConfig();
        }

        public ConfigBuilder setContext(Context context) {
            config.context = context;
            return this;
        }

        public ConfigBuilder setVid(String vid) {
            config.vid = vid;
            return this;
        }

        public ConfigBuilder setPid(String pid) {
            config.pid = pid;
            return this;
        }

        public ConfigBuilder setMmkvPath(String mmkvPath) {
            this.config.mmkvPath = mmkvPath;
            return this;
        }

        public ConfigBuilder setOpenCamera(boolean openCamera) {
            config.openCamera = openCamera;
            return this;
        }

        public ConfigBuilder setCallback(MiddlewareEventCallback callback) {
            this.config.callback = callback;
            return this;
        }

        public ConfigBuilder setSyncPort(int port) {
            this.config.port = port;
            return this;
        }

        public ConfigBuilder setKey(String key) {
            this.config.key = key;
            return this;
        }

        @Deprecated
        public ConfigBuilder setExternalSo(boolean externalSo) {
            return this;
        }

        public ConfigBuilder setCameraApi(int cameraApi) {
            this.config.cameraApi = cameraApi;
            return this;
        }

        public ConfigBuilder setCameraSelectionRule(CameraManager.SelectionRule rule) {
            this.config.rule = rule;
            return this;
        }

        public ConfigBuilder setCameraVid(int vid) {
            config.cameraVid = vid;
            return this;
        }

        public ConfigBuilder setCameraPid(int pid) {
            config.cameraPid = pid;
            return this;
        }

        public ConfigBuilder setCameraFace(int cameraFace) {
            config.cameraFace = cameraFace;
            return this;
        }

        public ConfigBuilder enableProbation(boolean enable) {
            config.probation = enable;
            return this;
        }

        public ConfigBuilder setPictureDirPath(String path) {
            config.pictureDirPath = path;
            return this;
        }

        public ConfigBuilder setOsaiPath(String path) {
            config.osaiPath = path;
            return this;
        }

        public ConfigBuilder setServer(String server) {
            config.server = server;
            return this;
        }

        /**
         * Always turns the camera service on; no builder call sets enableCameraService back to
         * false.
         */
        public ConfigBuilder enableCameraService(boolean foregroundService, int notificationIcon, String notificationContentTitle) {
            config.enableCameraService = true;
            config.cameraForegroundService = foregroundService;
            config.cameraNotificationIcon = notificationIcon;
            config.cameraNotificationContentTitle = notificationContentTitle;
            return this;
        }

        /**
         * Makes initialize choose MiddlewareImpl, and records the foreground-service notification
         * settings for it.
         */
        public ConfigBuilder detachProcess(boolean foregroundService, int notificationIcon, String notificationContentTitle) {
            config.detachProcess = true;
            config.aiForegroundService = foregroundService;
            config.aiNotificationIcon = notificationIcon;
            config.aiNotificationContentTitle = notificationContentTitle;
            return this;
        }

        /**
         * With this set, build accepts an empty vid and stores it as an empty string instead of
         * throwing.
         */
        public ConfigBuilder newPlatform() {
            this.config.newPlatform = true;
            return this;
        }

        public MiddlewareConfig build() {
            // Defaults are applied in this order. osaiPath must be resolved before mmkvPath,
            // because mmkvPath falls back to it.
            if (config.context == null) {
                throw new NullPointerException("context is null");
            }
            if (TextUtils.isEmpty(config.vid)) {
                if (!config.newPlatform) {
                    throw new NullPointerException("vid is null");
                } else {
                    config.vid = "";
                }
            }
            if (TextUtils.isEmpty(config.pid)) {
                config.pid = "1001";
            }
            if (TextUtils.isEmpty(config.key)) {
                config.key = "YOUR_MIDDLEWARE_KEY";
            }
            if (config.osaiPath == null) {
                // getExternalFilesDir returns null when external storage is unavailable; in that
                // case internal app storage is used.
                File dir = config.context.getExternalFilesDir(null);
                if (dir != null) {
                    config.osaiPath = dir.getPath();
                } else {
                    config.osaiPath = config.context.getFilesDir().getPath();
                }
            }
            if (config.mmkvPath == null) {
                config.mmkvPath = config.osaiPath;
            }
            if (config.server == null) {
                config.server = "osai";
            }
            // An unset port is 0 and gets replaced: port 0 or 70000 becomes 40064, while 8080 is
            // kept.
            if (config.port < 1 || config.port > 65535) {
                config.port = 40064;
            }
            return config;
        }

    }

}
