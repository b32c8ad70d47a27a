/*
 * Implements the Middleware API on the client side by starting and binding a local service and
 * forwarding nearly every call over the IMiddlewareService Binder interface. The constructor
 * registers the config's callback and then starts and binds the service, choosing a foreground or
 * plain service from the config and the SDK level. When the connection arrives, onServiceConnected
 * stores the proxy and registers the listener stub; if a sync was requested while unbound, it also
 * pushes the config. Each forwarding method first asks ensureServiceBound, which returns false and
 * starts a new bind while the proxy is null, so calls made before the connection or after a
 * disconnect get fallback values instead of waiting. Events sent back by the service reach the
 * listener stub, which passes each one to every registered MiddlewareEventCallback, and a
 * disconnect clears the proxy and schedules a rebind three seconds later.
 */
package com.welrarex.middleware.core;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;

import com.welrarex.middleware.Middleware;
import com.welrarex.middleware.MiddlewareEventCallback2;
import com.welrarex.middleware.bean.UpgradeInfo;
import com.welrarex.middleware.callback.ActiveCallback;
import com.welrarex.middleware.callback.MiddlewareEventCallback;
import com.welrarex.middleware.callback.SerialDataCallback;
import com.welrarex.middleware.camera.CameraChangeListener;
import com.welrarex.middleware.camera.CameraManager;
import com.welrarex.middleware.camera.ImageConverter;
import com.welrarex.middleware.utils.ThreadPoolExecutorUtils;
import com.welrarex.middlewareInterface.Box;
import com.welrarex.middlewareInterface.IActivityCallbackStub;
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
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class MiddlewareImpl extends Middleware {
    /**
     * Binder proxy, set in onServiceConnected and set back to null in onServiceDisconnected; a
     * null value is what makes ensureServiceBound start another bind and makes callers return
     * their fallbacks.
     */
    private com.welrarex.middleware.IMiddlewareService remoteService;
    /**
     * Config given to the constructor; it is sent to the service as a Parcelable under "CONFIG",
     * in the start intent and, on a pending sync, through setParams, and bindMiddlewareService may
     * switch its aiForegroundService flag to true.
     */
    private MiddlewareConfig config;
    /**
     * The listener stub iterates this list on service-driven threads while add and remove run
     * elsewhere; a copy-on-write list lets both happen without ConcurrentModificationException,
     * each loop seeing a snapshot.
     */
    private List<MiddlewareEventCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Set by getDeviceExpireTime when no proxy exists; the next onServiceConnected pushes the
     * config once and clears it.
     */
    private boolean configSyncPending = false;
    /**
     * Receives the outcome of the bindService call made in bindMiddlewareService, including every
     * later rebind.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface gives a direct reference when the service lives in this process and a
            // Binder proxy when it does not.
            remoteService = com.welrarex.middleware.IMiddlewareService.Stub.asInterface(service);
            try {
                // Runs on every connection, so after a reconnect the new service instance also
                // gets the listener before any config is pushed.
                remoteService.registerListener(listener);
                // The flag is cleared even when config is null, so one request yields at most one
                // push.
                if (configSyncPending) {
                    if (config != null) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("CONFIG", config);
                        remoteService.setParams(bundle);
                    }
                    configSyncPending = false;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            LogcatManager.printLogcat("onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogcatManager.printLogcat("onServiceDisconnected");
            // With the proxy cleared, every forwarding method returns its fallback until the next
            // connection.
            remoteService = null;
            // Rebind after 3 seconds on the shared scheduler; ensureServiceBound binds only if
            // remoteService is still null at that moment, so a connection restored meanwhile is
            // left alone.
            ThreadPoolExecutorUtils.schedule(new Runnable() {
                @Override
                public void run() {
                    LogcatManager.printLogcat("重连");
                    ensureServiceBound();
                }
            }, 3, TimeUnit.SECONDS);
        }
    };

    /**
     * Callback stub the service calls into; each method forwards to one MiddlewareEventCallback
     * method on every registered callback, paired as onInit→onInit, onStarted→onClearFeature,
     * onStatus→onLoadProgressChange, onFlagChanged→onUnbindDevice, onProgress→onPreLearn,
     * onEnabledChanged→onUpdateStoreInfoResult, onListUpdated→onRecognition and
     * onDetectionChanged→onUpgradeModel. When the service is in another process these calls arrive
     * on Binder threads, not the main thread.
     */
    private MiddlewareEventCallback2 listener = new MiddlewareEventCallback2.Stub() {


        @Override
        public void onInit(int status) {
            for (MiddlewareEventCallback callback : callbacks) {
                callback.onInit(status);
            }
        }

        @Override
        public void onStarted() {
            for (MiddlewareEventCallback callback : callbacks) {
                callback.onClearFeature();
            }
        }

        @Override
        public void onStatus(int progress, int total) {
            for (MiddlewareEventCallback callback : callbacks) {
                callback.onLoadProgressChange(progress, total);
            }
        }

        @Override
        public void onFlagChanged(boolean flag, int length) {
            for (MiddlewareEventCallback callback : callbacks) {
                callback.onUnbindDevice(flag, length);
            }
        }

        @Override
        public void onProgress(int progress) {
            for (MiddlewareEventCallback callback : callbacks) {
                callback.onPreLearn(progress);
            }
        }

        @Override
        public void onEnabledChanged(boolean enabled) {
            for (MiddlewareEventCallback callback : callbacks) {
                callback.onUpdateStoreInfoResult(enabled);
            }
        }

        @Override
        public void onListUpdated(String[] array) {
            for (MiddlewareEventCallback callback : callbacks) {
                callback.onRecognition(array);
            }
        }

        @Override
        public void onDetectionChanged(boolean flag) {
            for (MiddlewareEventCallback callback : callbacks) {
                callback.onUpgradeModel(flag);
            }
        }

        // The service pulls the surface last stored by setPreviewDisplay; it is null before one is
        // set and after removePreviewDisplay clears it.
        @Override
        public Surface getPreviewSurface() {
            return previewSurface;
        }

        // Camera open state goes to the single listener held by the CameraManager singleton, not
        // to the callbacks list; nothing happens if no listener is set.
        @Override
        public void onCameraChange(boolean openState) {
            CameraChangeListener cameraChangeListener = CameraManager.getInstance().getCameraChangeListener();
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(openState);
            }
        }
    };
    /**
     * Surface from the latest non-null setPreviewDisplay call; cleared only by
     * removePreviewDisplay with the same instance.
     */
    private Surface previewSurface;

    /**
     * Stores this instance in the inherited middleware field before binding. Binding is
     * asynchronous, so remoteService is still null when the constructor returns and calls made
     * right away get fallback values.
     */
    public MiddlewareImpl(MiddlewareConfig config) {
        middleware = this;
        this.config = config;

        // A null callback is simply not added; more can be added later through
        // addMiddlewareEventCallback.
        if (config.callback != null) {
            callbacks.add(config.callback);
        }
        bindMiddlewareService();

        // The camera permission is requested only on API 23+ and only when the context is an
        // Activity; -1 is PackageManager.PERMISSION_DENIED, and request code 0 is not handled in
        // this class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (config.context instanceof Activity) {
                if (((Activity) config.context).checkSelfPermission(Manifest.permission.CAMERA) == -1) {
                    ((Activity) config.context).requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                }
            }
        }
    }

    /**
     * Returns true only when a proxy is already held; otherwise it starts and binds the service
     * again and returns false, so the caller skips its remote call that time. Each call made while
     * waiting for the connection issues another start and bind.
     */
    private boolean ensureServiceBound() {
        if (remoteService != null) {
            return true;
        } else {
            bindMiddlewareService();
            return false;
        }
    }

    /**
     * Builds the start intent with the config inside a Bundle stored as the "MIDDLEWARE" extra,
     * picks the service class, starts it, then binds. Example: aiForegroundService false,
     * enableCameraService false, SDK 34 leads to the Foreground class, the flag set to true and
     * startForegroundService, since 34 is at least 26.
     */
    private void bindMiddlewareService() {
        Intent intent = new Intent();

        Bundle space = new Bundle();
        intent.putExtra("MIDDLEWARE", space);
        if (config.aiForegroundService) {
            // With the foreground flag set, the Foreground subclass is used only from API 29;
            // below that the plain service class is started, still through startForegroundService
            // on API 26 to 28.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                intent.setComponent(new ComponentName(config.context, MiddlewareService.Foreground.class));
            } else {
                intent.setComponent(new ComponentName(config.context, MiddlewareService.class));
            }
        } else {
            // On API 34+ without the camera service, the foreground variant is forced and the flag
            // is saved in the config, so later binds and the service, which receives this config,
            // take the foreground path.
            if (!config.enableCameraService && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                intent.setComponent(new ComponentName(config.context, MiddlewareService.Foreground.class));
                config.aiForegroundService = true;
            } else {
                intent.setComponent(new ComponentName(config.context, MiddlewareService.class));
            }
        }
        // The Bundle was put into the intent as a reference, so the config added here still
        // travels with the intent when it is sent.
        space.putParcelable("CONFIG", config);
        if (config.aiForegroundService && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            config.context.startForegroundService(intent);
        } else {
            config.context.startService(intent);
        }
        // BIND_AUTO_CREATE creates the service if needed; the boolean result is only logged, and
        // false means no onServiceConnected will follow.
        boolean res = config.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        Log.e("OSAI", "bindService " + res);
    }

    @Override
    public Context getContext() {
        return config.context;
    }

    @Override
    public void activationDevice(String serial, String licCode, String appId, String appKey, ActiveCallback activeCallback) {
        if (ensureServiceBound()) {
            try {
                IActivityCallbackStub stub = null;
                if (activeCallback != null) {
                    stub = new IActivityCallbackStub(activeCallback);
                }
                remoteService.initialize(serial, licCode, appId, appKey, stub);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void activationByAppId(String appId, String appKey) {
        if (ensureServiceBound()) {
            try {
                remoteService.setOption(appId, appKey);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isProbation() {
        if (ensureServiceBound()) {
            try {
                return remoteService.isInitialized();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void addMiddlewareEventCallback(MiddlewareEventCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    @Override
    public void removeMiddlewareEventCallback(MiddlewareEventCallback callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    @Override
    public String getDeviceSerial() {
        if (ensureServiceBound()) {
            try {
                return remoteService.getId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void setCameraBrightness(int brightness) {
        if (ensureServiceBound()) {
            try {
                remoteService.setTimeout(brightness);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCameraBrightness() {
        if (ensureServiceBound()) {
            try {
                return remoteService.getIndex();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public Size getPreviewSize() {
        if (ensureServiceBound()) {
            try {
                return remoteService.getSize();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return new Size(640, 480);
    }

    @Override
    public boolean setCameraSelectionRule(CameraManager.SelectionRule rule) {
        if (ensureServiceBound()) {
            if (rule == null) {
                rule = CameraManager.SelectionRule.AUTO;
            }
            try {
                return remoteService.hasFeature(rule.code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public CameraManager.SelectionRule getCameraSelectionRule() {
        if (ensureServiceBound()) {
            try {
                return CameraManager.SelectionRule.from(remoteService.getMode());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return CameraManager.SelectionRule.AUTO;
    }

    @Override
    public boolean setCameraDevice(UsbDevice device) {
        if (ensureServiceBound()) {
            try {
                return remoteService.openUsbDevice(device);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public int getCameraPid() {
        if (ensureServiceBound()) {
            try {
                return remoteService.getCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    @Override
    public int getCameraVid() {
        if (ensureServiceBound()) {
            try {
                return remoteService.getStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    @Override
    public void getDeviceExpireTime() {
        MiddlewareService.verifyCaller();
        if (remoteService != null) {
            try {
                remoteService.flush();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            configSyncPending = true;
        }
    }

    @Override
    public boolean ready() {
        if (ensureServiceBound()) {
            try {
                return remoteService.isReady();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public String[] recognize(RecognizeConfig recognizeConfig) {
        if (ensureServiceBound()) {
            try {
                return remoteService.recognize(recognizeConfig);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return new String[]{};
    }

    @Override
    public String[] recognizeBitmap(Bitmap bitmap, RecognizeConfig recognizeConfig) {
        if (ensureServiceBound()) {
            try {
                return remoteService.recognizeWithConfig(bitmap, recognizeConfig);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return new String[]{};
    }

    @Override
    public void recognize(IsReadyStateArg isReadyStateArg) {
        if (ensureServiceBound()) {
            try {
                remoteService.setReadyState(isReadyStateArg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String[] getResults() {
        if (ensureServiceBound()) {
            try {
                return remoteService.listAll();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return new String[]{};
    }

    @Override
    public boolean saveRecognizedPicture(String path) {
        if (ensureServiceBound()) {
            try {
                return remoteService.enableFeature(path);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void update(String productName, boolean isContinuousLearning, String isAudit) {
        if (ensureServiceBound()) {
            try {
                remoteService.setName(productName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void update(String productName, boolean isContinuousLearning, String isAudit, int count) {

    }

    @Override
    public void preLearn(List<Product> list) {
        if (ensureServiceBound()) {
            try {
                remoteService.updateProducts(list);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean preLearn(String SKU, String imgPath) {
        if (ensureServiceBound()) {
            try {
                return remoteService.bindKey(SKU, imgPath);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean learnBitmap(String image, Bitmap bitmap, boolean front) {
        if (ensureServiceBound()) {
            try {
                return remoteService.recognizeBitmap(image, bitmap, front);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void delete(String SKU) {
        if (ensureServiceBound()) {
            try {
                remoteService.deleteKey(SKU);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean reviseSku(String prefix, String suffix) {
        if (ensureServiceBound()) {
            try {
                return remoteService.checkAuth(prefix, suffix);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean setCorpArea(CropArea area) {
        if (ensureServiceBound()) {
            try {
                return remoteService.setArea(area);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public CropArea getCorpArea() {
        if (ensureServiceBound()) {
            try {
                return new CropArea(remoteService.getArea());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public MiddlewareInfo getMiddlewareInfo() {
        if (ensureServiceBound()) {
            try {
                return remoteService.getMiddlewareInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public boolean revoke(String SKU) {
        if (ensureServiceBound()) {
            try {
                return remoteService.hasKey(SKU);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void complete() {
        if (ensureServiceBound()) {
            try {
                remoteService.clear();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getModelVersion() {
        if (ensureServiceBound()) {
            try {
                return remoteService.getVersionName();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public boolean downloadNewModel() {
        ensureServiceBound();
        return false;
    }

    @Override
    public boolean hasNewModel() {
        ensureServiceBound();
        return false;
    }

    @Override
    public void upgradeModel() {
        ensureServiceBound();

    }

    @Override
    public void configureModel(boolean realTime) {
        ensureServiceBound();

    }

    @Override
    public Bitmap snapshot() {
        if (ensureServiceBound()) {
            try {
                byte[] nv21 = remoteService.getBytes();
                com.welrarex.middlewareInterface.Size size = remoteService.getSize();
                if (nv21 != null && size != null) {
                    return getCameraHelper().convertYuvToBitmap(nv21, size.width, size.height, null);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public boolean snapshot(Bitmap bitmap) {
        if (ensureServiceBound()) {
            if(bitmap==null || bitmap.isRecycled()){
                return  false;
            }
            if(bitmap.getConfig()!=Bitmap.Config.ARGB_8888){
                return false;
            }
            try {
                byte[] nv21 = remoteService.getBytes();
                com.welrarex.middlewareInterface.Size size = remoteService.getSize();
                if (nv21 != null && size != null) {
                    // Success is reported whenever the converter returns a non-null bitmap.
                    Bitmap result = getCameraHelper().convertYuvToBitmap(nv21, size.width, size.height, bitmap);
                    if(result!=null){
                        return  true;
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean setPreviewDisplay(Surface surface) {
        if (ensureServiceBound()) {
            try {
                if (surface != null) {
                    previewSurface = surface;
                }
                return remoteService.setSurface(surface);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void removePreviewDisplay(Surface surface) {
        if (ensureServiceBound()) {
            // 放弃持久化对Surface的引用
            if (previewSurface != null && previewSurface == surface) {
                previewSurface = null;
                try {
                    remoteService.pause();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean isCameraOpen() {
        if (ensureServiceBound()) {
            try {
                return remoteService.isBusy();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void clearFeature() {
        if (ensureServiceBound()) {
            try {
                remoteService.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean packFeature(File file) {
        if (ensureServiceBound()) {
            try {
                return remoteService.containsKey(file.getPath());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public int unpackFeature(File file, boolean delete) {
        if (ensureServiceBound()) {
            if (file == null) {
                return -1;
            }
            try {
                return remoteService.openSession(file.getPath(), delete);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public Object getExtra(String var, Class type) {
        ensureServiceBound();
        return null;
    }

    @Override
    public Bitmap getAgentQRCode() {
        if (ensureServiceBound()) {
            try {
                return remoteService.getBitmap();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public Bitmap getUserQRCode() {
        if (ensureServiceBound()) {
            try {
                return remoteService.getPreview();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void unbind() {
        if (ensureServiceBound()) {
            try {
                remoteService.reset();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public StoreInfo getStoreInfo() {
        if (ensureServiceBound()) {
            try {
                return remoteService.getStoreInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void startServer(boolean background) {
        if (ensureServiceBound()) {
            try {
                remoteService.setEnabled(background);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopServer() {
        if (ensureServiceBound()) {
            try {
                remoteService.start();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isServerStartup() {
        if (ensureServiceBound()) {
            try {
                return remoteService.isRunning();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean syncData(String ip) {
        if (ensureServiceBound()) {
            try {
                return remoteService.isSupported(ip);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public int setStoreInfo(String name, String desc, String address) {
        if (ensureServiceBound()) {
            try {
                return remoteService.verify(name, desc, address);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public List<FeatureInfo> getFastLearnFeature(String id) {
        if (ensureServiceBound()) {
            try {
                return remoteService.getFeatures(id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void clearFastLearnFeature(String id) {
        if (ensureServiceBound()) {
            try {
                remoteService.removeFeature(id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void deleteFastLearn(FeatureInfo featureInfo) {
        if (ensureServiceBound()) {
            try {
                remoteService.addFeature(featureInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public List<String> getFastLearnList() {
        if (ensureServiceBound()) {
            try {
                return remoteService.listKeys();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public Set<String> getSkuList() {
        if (ensureServiceBound()) {
            try {
                String[] array = remoteService.getNames();
                if (array != null) {
                    return new HashSet<>(Arrays.asList(array));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String[] matchPicture(String qd, String prefix, boolean realTimeUpgrade) {
        if (ensureServiceBound()) {
            try {
                return remoteService.getStrings(qd, prefix, realTimeUpgrade);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return new String[]{};
    }

    @Override
    public Map<String, String> matchPicture(List<String> data, String qd, boolean realTimeUpgrade) {
        if (ensureServiceBound()) {
            try {
                return remoteService.queryMapped(data, qd, realTimeUpgrade);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public boolean matchPicture(List<String> data, Map<String, String> filter, String qd, boolean realTimeUpgrade) {
        return false;
    }

    @Override
    public boolean openSerial(String device, int panelAddress, int baudRate, int byteSize, int parity, ProtocolType protocolType) {
        ensureServiceBound();
        return false;
    }

    @Override
    public boolean closeSerial() {
        ensureServiceBound();
        return false;
    }

    @Override
    public boolean asyncReadSerialData(SerialDataCallback serialDataCallback) {
        ensureServiceBound();
        return false;
    }

    @Override
    public boolean exitAsyncReadSerialData() {
        ensureServiceBound();
        return false;
    }

    @Override
    public int getActivateStatusBeforeInit(boolean b) {
        if (ensureServiceBound()) {
            try {
                return remoteService.setMode(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 5;
    }

    @Override
    public void release() {
        super.release();
        if (remoteService != null) {
            try {
                remoteService.release();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        config.context.unbindService(serviceConnection);
    }

    @Override
    public void deleteEmptyScale(String[] strings) {

    }

    @Override
    public EmptyPanBean registerEmptyScale() {
        return null;
    }

    @Override
    public EmptyPanBean[] getEmptyScaleRecords() {
        return new EmptyPanBean[0];
    }

    @Override
    public boolean registerExceptionalCategory(int type) {
        return false;
    }

    @Override
    public ExceptionCategoryBean[] getExceptionCategory() {
        return new ExceptionCategoryBean[0];
    }

    @Override
    public void deleteExceptionCategory(String id) {

    }

    @Override
    public void setEmptyPanDetection(boolean enable) {

    }

    @Override
    public void setExceptionFiltering(boolean enable) {

    }

    @Override
    public boolean aiSetNotarize() {
        return false;
    }

    @Override
    public int getStaticThreshold() {
        return 0;
    }

    @Override
    public void setStaticThreshold(double threshold) {

    }

    @Override
    public int getDetectionThreshold() {
        return 0;
    }

    @Override
    public void setDetectionThreshold(double threshold) {

    }

    @Override
    public double getIOUThreshold() {
        return 0;
    }

    @Override
    public void setIOUThreshold(double iouThreshold) {

    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public void setDeviceSn(String s) {

    }

    @Override
    public Bitmap getRecognizedBitmap() {
        return null;
    }

    @Override
    public double getDetectionEmptyScaleThreshold() {
        return 0;
    }

    @Override
    public void setDetectionEmptyScaleThreshold(double val) {

    }

    @Override
    public void setRecognitionMode(String mode) {

    }

    @Override
    public boolean isEmptyPan() {
        return false;
    }

    @Override
    public List<Box> getBoxes() {
        return null;
    }

    @Override
    public UpgradeInfo getUpgradeInfo() {
        return null;
    }

    @Override
    public UpgradeInfo getUpgradeInfoBeforeInit() {
        return null;
    }

    @Override
    public FeatureInfo[] getFeatureInfo(String SKU) {
        return new FeatureInfo[0];
    }

    @Override
    public int getFeatureCount(String qd) {
        return 0;
    }

    @Override
    public void deleteFeatureInfo(String id) {

    }

    /**
     * Image converter created on first use by a snapshot method with the config's context, then
     * reused.
     */
    private ImageConverter cameraHelper;

    private ImageConverter getCameraHelper() {
        if (cameraHelper == null) {
            cameraHelper = new ImageConverter(getContext());
        }
        return cameraHelper;
    }
}
