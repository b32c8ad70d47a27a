/*
 * Runs the recognition middleware as a bound Android service. On the first bind it reads a
 * MiddlewareConfig parcel, initializes the Middleware singleton with this service's application
 * context and an event callback, registers for camera changes and, if configured, moves itself to
 * the foreground. Remote clients then call the binder stub, whose methods mostly forward to
 * Middleware.getInstance() or CameraManager.getInstance(). Events flow the other way: Middleware
 * reports through eventCallback and camera changes through onCameraChange, and both are relayed to
 * one registered MiddlewareEventCallback2, while activation results go to a one-shot
 * RemoteActiveCallback. Most binder methods dereference Middleware.getInstance() without a null
 * check, so they need initialization to have happened first.
 */
package com.welrarex.middleware.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Surface;

import com.welrarex.middleware.IMiddlewareService;
import com.welrarex.middleware.Middleware;
import com.welrarex.middleware.MiddlewareEventCallback2;
import com.welrarex.middleware.RemoteActiveCallback;
import com.welrarex.middleware.callback.ActiveCallback;
import com.welrarex.middleware.callback.MiddlewareEventCallback;
import com.welrarex.middleware.camera.CameraChangeListener;
import com.welrarex.middleware.camera.CameraManager;
import com.welrarex.middlewareInterface.Size;
import com.welrarex.middlewareInterface.bean.CropArea;
import com.welrarex.middlewareInterface.bean.FeatureInfo;
import com.welrarex.middlewareInterface.bean.IsReadyStateArg;
import com.welrarex.middlewareInterface.bean.MiddlewareInfo;
import com.welrarex.middlewareInterface.bean.Product;
import com.welrarex.middlewareInterface.bean.RecognizeConfig;
import com.welrarex.middlewareInterface.bean.StoreInfo;
import com.welrarex.middlewareInterface.bean.XYWHArea;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 远程服务
 */
public class MiddlewareService extends Service implements CameraChangeListener {
    /**
     * Filled either on the first onBind or by autoGetDeviceExpireTime. startForegroundNotification
     * later reads the title, icon and foreground flag from it, so it must be set before initialize
     * runs.
     */
    public Middleware.MiddlewareConfig config;

    /**
     * Initializes only while Middleware.getInstance() is null, so later binds reuse the existing
     * singleton and config. Every bind returns the same binder instance. On the first bind the
     * intent must carry a Bundle extra "MIDDLEWARE" holding a parcelable "CONFIG"; if the extra is
     * absent, getBundleExtra returns null and this throws NullPointerException.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (Middleware.getInstance() == null) {
            config = intent.getBundleExtra("MIDDLEWARE").getParcelable("CONFIG");
            initialize(config);
        }
        LogcatManager.printLogcat("Service onBind");
        return binder;
    }

    /**
     * The order of steps matters: context and callback must be written into config before
     * Middleware.initialize reads it. startForegroundNotification reads the config field rather
     * than this parameter; the callers in this class pass that same field.
     */
    private void initialize(Middleware.MiddlewareConfig config) {
        config.context = this.getApplicationContext();
        config.callback = eventCallback;
        Middleware.initialize(config).getDeviceExpireTime();
        CameraManager.getInstance().setCameraChangeListener(this);
        startForegroundNotification();
        verifyCaller();
    }

    /**
     * Closes the camera and releases the middleware once clients unbind. Returning super's value
     * (false) means onRebind is not used, so a later bind goes through onBind again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        CameraManager.getInstance().close();
        Middleware.getInstance().release();
        LogcatManager.printLogcat("Service onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogcatManager.printLogcat("Service onDestroy");
    }

    /**
     * A RemoteException, for example from a client process that died, is only printed.
     * Camera-change handling therefore continues without a listener response.
     */
    @Override
    public void onCameraChange(boolean isAvailable) {
        verifyCaller();
        if (clientCallback != null) {
            try {
                clientCallback.onCameraChange(isAvailable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds only one listener, and registerListener replaces any earlier one. While it is null,
     * every event from eventCallback and onCameraChange is dropped.
     */
    private MiddlewareEventCallback2 clientCallback;

    /**
     * Holds a one-shot activation listener. The binder's initialize sets it when given a callback,
     * and activeCallback clears it after the first result.
     */
    private RemoteActiveCallback activationCallback;

    /**
     * Translates each Middleware event into a differently named MiddlewareEventCallback2 method,
     * keeping the arguments unchanged. For example, onLoadProgressChange(100, 40) reaches the
     * client as onStatus(100, 40). Each handler skips delivery when no client is registered and
     * prints any RemoteException instead of throwing it back into Middleware.
     */
    private final MiddlewareEventCallback eventCallback = new MiddlewareEventCallback() {
        @Override
        public void onInit(int status) {
            verifyCaller();
            if (clientCallback != null) {
                try {
                    clientCallback.onInit(status);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        // Forwarded to the client as onStarted, which takes no arguments.
        @Override
        public void onClearFeature() {
            verifyCaller();
            if (clientCallback != null) {
                try {
                    clientCallback.onStarted();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onLoadProgressChange(int total, int progress) {
            if (clientCallback != null) {
                try {
                    clientCallback.onStatus(total, progress);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        // Both values go unchanged to onFlagChanged: the enabled flag first, then the threshold.
        @Override
        public void onUnbindDevice(boolean enabled, int threshold) {
            if (clientCallback != null) {
                try {
                    clientCallback.onFlagChanged(enabled, threshold);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPreLearn(int start) {
            if (clientCallback != null) {
                try {
                    clientCallback.onProgress(start);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onUpdateStoreInfoResult(boolean visibility) {
            if (clientCallback != null) {
                try {
                    clientCallback.onEnabledChanged(visibility);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        // The array reference from Middleware is passed straight to onListUpdated; binder
        // marshalling copies it to the client.
        @Override
        public void onRecognition(String[] str) {
            if (clientCallback != null) {
                try {
                    clientCallback.onListUpdated(str);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onUpgradeModel(boolean state) {
            if (clientCallback != null) {
                try {
                    clientCallback.onDetectionChanged(state);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * These methods run on binder pool threads of the service process. They can therefore run
     * concurrently with each other and with the main-thread lifecycle methods, and they share
     * clientCallback, activationCallback and config with them.
     */
    private final IBinder binder = new IMiddlewareService.Stub() {
        @Override
        public void registerListener(MiddlewareEventCallback2 listener) {
            Objects.toString(listener);
            verifyCaller();
            clientCallback = listener;
        }

        // With a callback, the client's callback is stored and the service-side activeCallback is
        // handed to Middleware, so the status returns through that one-shot relay. Without one,
        // null is passed and no result is reported. If two calls arrive before a result, the first
        // result goes to the later caller's callback, which is then cleared.
        @Override
        public void initialize(String productCode, String timeoutCycle, String deviceName, String version,
                               RemoteActiveCallback callback) {
            verifyCaller();
            if (callback != null) {
                activationCallback = callback;
                Middleware.getInstance().activationDevice(productCode, timeoutCycle, deviceName, version,
                        activeCallback);
            } else {
                Middleware.getInstance().activationDevice(productCode, timeoutCycle, deviceName, version,
                        null);
            }
        }

        @Override
        public void reset() {
            verifyCaller();
            Middleware.getInstance().unbind();
        }

        // Converts the int code with SelectionRule.from and returns whether Middleware accepted it
        // as the camera selection rule. getMode performs the reverse mapping back to a code.
        @Override
        public boolean hasFeature(int rule) {
            verifyCaller();
            return Middleware.getInstance().setCameraSelectionRule(CameraManager.SelectionRule.from(rule));
        }

        @Override
        public boolean openUsbDevice(UsbDevice usbDevice) {
            verifyCaller();
            return Middleware.getInstance().setCameraDevice(usbDevice);
        }

        @Override
        public String[] getDefaults() {
            verifyCaller();
            return Middleware.getInstance().recognize();
        }

        // Falls back to AUTO's code when CameraManager has no rule yet, so the client always
        // receives a code that SelectionRule.from can read back.
        @Override
        public int getMode() {
            CameraManager.SelectionRule rule = CameraManager.getInstance().getRule();
            if (rule != null) {
                return rule.code;
            } else {
                return CameraManager.SelectionRule.AUTO.code;
            }
        }

        // Calls pause first so any current preview display is released before the new surface is
        // attached. The returned result is Middleware's answer for the new surface.
        @Override
        public boolean setSurface(Surface surface) {
            verifyCaller();
            pause();
            return Middleware.getInstance().setPreviewDisplay(surface);
        }

        @Override
        public void pause() {
            verifyCaller();
            CameraManager.getInstance().releasePreviewDisplay();
        }

        @Override
        public byte[] getBytes() {
            verifyCaller();
            return CameraManager.getInstance().getByteBuffer();
        }

        @Override
        public void start() {
            verifyCaller();
            Middleware.getInstance().stopServer();
        }

        @Override
        public void stop() {
            verifyCaller();
            Middleware.getInstance().clearFeature();
        }

        @Override
        public boolean isRunning() {
            verifyCaller();
            return Middleware.getInstance().isServerStartup();
        }

        // The string is used as a file path, and the result is packFeature's outcome for that
        // File. openSession passes a path the same way to unpackFeature, with a retry flag.
        @Override
        public boolean containsKey(String productId) {
            verifyCaller();
            return Middleware.getInstance().packFeature(new File(productId));
        }

        // Provides a second initialization path for clients that bind without the "MIDDLEWARE"
        // extra. Whether or not it initializes, it ends by calling flush, so the expire-time query
        // always runs.
        @Override
        public void autoGetDeviceExpireTime(Bundle bundle) {
            LogcatManager.printLogcat("Service autoGetDeviceExpireTime");
            if (Middleware.getInstance() == null) {
                // A bundle that arrived over IPC has no class loader for the app's types. Without
                // this line, getParcelable could fail to unmarshal MiddlewareConfig.
                bundle.setClassLoader(Middleware.class.getClassLoader());
                config = bundle.getParcelable("CONFIG");
                // The outer instance must be named explicitly. Inside the stub, a bare
                // initialize(...) call would resolve only against the stub's own five-argument
                // initialize and would not compile.
                MiddlewareService service = MiddlewareService.this;
                service.initialize(service.config);
            }
            flush();
        }

        @Override
        public void setOption(String salt, String salt2) {
            Middleware.getInstance().activationByAppId(salt, salt2);
        }

        // Releases the middleware and the camera, then System.exit(0) ends the whole service
        // process. The calling client should therefore expect the binder connection to die rather
        // than get a normal return.
        @Override
        public void release() {
            verifyCaller();
            Middleware.getInstance().release();
            CameraManager.getInstance().release();
            System.exit(0);
        }

        @Override
        public String[] getNames() {
            verifyCaller();
            // toArray(new String[0]) allocates an array of exactly the list's size, so an empty
            // SKU list yields an empty array.
            return Middleware.getInstance().getSkuList().toArray(new String[0]);
        }

        @Override
        public String[] getStrings(String key, String iv, boolean isKeyToSave) {
            verifyCaller();
            return Middleware.getInstance().matchPicture(key, iv, isKeyToSave);
        }

        @Override
        public String[] listAll() {
            return Middleware.getInstance().getResults();
        }

        @Override
        public int getStatus() {
            return Middleware.getInstance().getCameraVid();
        }

        @Override
        public int getCount() {
            return Middleware.getInstance().getCameraPid();
        }

        // Besides direct client calls, this also runs at the end of autoGetDeviceExpireTime; the
        // expire time itself is requested inside Middleware.
        @Override
        public void flush() {
            LogcatManager.printLogcat("Service getDeviceExpireTime");
            verifyCaller();
            Middleware.getInstance().getDeviceExpireTime();
        }

        // The enable flag is passed through to startServer, and isRunning reads the resulting
        // state back through isServerStartup.
        @Override
        public void setEnabled(boolean enable) {
            verifyCaller();
            Middleware.getInstance().startServer(enable);
        }

        @Override
        public Size getSize() {
            return Middleware.getInstance().getPreviewSize();
        }

        // Wraps the client's XYWHArea in a CropArea before Middleware stores it. getArea hands the
        // stored area back as an XYWHArea.
        @Override
        public boolean setArea(XYWHArea corpRect) {
            verifyCaller();
            return Middleware.getInstance().setCorpArea(new CropArea(corpRect));
        }

        @Override
        public String getId() {
            return Middleware.getInstance().getDeviceSerial();
        }

        @Override
        public boolean isReady() {
            verifyCaller();
            return Middleware.getInstance().ready();
        }

        @Override
        public boolean isBusy() {
            verifyCaller();
            return Middleware.getInstance().isCameraOpen();
        }

        @Override
        public String getVersionName() {
            verifyCaller();
            return Middleware.getInstance().getModelVersion();
        }

        @Override
        public Bitmap getBitmap() {
            verifyCaller();
            return Middleware.getInstance().getAgentQRCode();
        }

        @Override
        public Bitmap getPreview() {
            verifyCaller();
            return Middleware.getInstance().getUserQRCode();
        }

        @Override
        public boolean enableFeature(String productId) {
            return Middleware.getInstance().saveRecognizedPicture(productId);
        }

        @Override
        public void setName(String name) {
            verifyCaller();
            Middleware.getInstance().update(name);
        }

        @Override
        public String[] recognize(RecognizeConfig recognizeConfig) {
            return Middleware.getInstance().recognize(recognizeConfig);
        }

        // Feeds the argument to Middleware's recognize overload for IsReadyStateArg. Nothing is
        // returned to the client.
        @Override
        public void setReadyState(IsReadyStateArg isReadyStateArg) {
            Middleware.getInstance().recognize(isReadyStateArg);
        }

        @Override
        public void updateProducts(List<Product> products) {
            verifyCaller();
            Middleware.getInstance().preLearn(products);
        }

        // The int is passed to setCameraBrightness, and getIndex reads the value back through
        // getCameraBrightness.
        @Override
        public void setTimeout(int timeout) {
            Middleware.getInstance().setCameraBrightness(timeout);
        }

        @Override
        public void deleteKey(String productId) {
            verifyCaller();
            Middleware.getInstance().delete(productId);
        }

        @Override
        public boolean recognizeBitmap(String productName, Bitmap bitmap, boolean preload) {
            verifyCaller();
            return Middleware.getInstance().learnBitmap(productName, bitmap, preload);
        }

        @Override
        public int getIndex() {
            return Middleware.getInstance().getCameraBrightness();
        }

        @Override
        public boolean bindKey(String key, String info) {
            verifyCaller();
            return Middleware.getInstance().preLearn(key, info);
        }

        @Override
        public boolean checkAuth(String productName, String path) {
            verifyCaller();
            return Middleware.getInstance().reviseSku(productName, path);
        }

        @Override
        public String[] recognizeWithConfig(Bitmap map, RecognizeConfig cfg) {
            verifyCaller();
            return Middleware.getInstance().recognizeBitmap(map, cfg);
        }

        @Override
        public boolean hasKey(String productName) {
            verifyCaller();
            return Middleware.getInstance().revoke(productName);
        }

        @Override
        public void clear() {
            verifyCaller();
            Middleware.getInstance().complete();
        }

        @Override
        public void removeFeature(String productName) {
            verifyCaller();
            Middleware.getInstance().clearFastLearnFeature(productName);
        }

        @Override
        public List<String> listKeys() {
            verifyCaller();
            return Middleware.getInstance().getFastLearnList();
        }

        @Override
        public void addFeature(FeatureInfo featureInfo) {
            verifyCaller();
            Middleware.getInstance().deleteFastLearn(featureInfo);
        }

        @Override
        public List<FeatureInfo> getFeatures(String productName) {
            verifyCaller();
            return Middleware.getInstance().getFastLearnFeature(productName);
        }

        @Override
        public boolean isInitialized() {
            verifyCaller();
            return Middleware.getInstance().isProbation();
        }

        @Override
        public int setMode(boolean active) {
            return Middleware.getInstance().getActivateStatusBeforeInit(false);
        }

        @Override
        public boolean isSupported(String appId) {
            verifyCaller();
            return Middleware.getInstance().syncData(appId);
        }

        @Override
        public StoreInfo getStoreInfo() {
            verifyCaller();
            return Middleware.getInstance().getStoreInfo();
        }

        @Override
        public int verify(String storeUrl, String username, String appKey) {
            verifyCaller();
            return Middleware.getInstance().setStoreInfo(storeUrl, username, appKey);
        }

        @Override
        public int openSession(String productId, boolean canRetry) {
            verifyCaller();
            return Middleware.getInstance().unpackFeature(new File(productId), canRetry);
        }

        @Override
        public MiddlewareInfo getMiddlewareInfo() {
            verifyCaller();
            return Middleware.getInstance().getMiddlewareInfo();
        }

        @Override
        public XYWHArea getArea() {
            verifyCaller();
            return Middleware.getInstance().getCorpArea();
        }

        // Passes the key list and the other two arguments positionally to the list overload of
        // matchPicture. getStrings uses the String, String, boolean overload instead.
        @Override
        public Map<String, String> queryMapped(List<String> keys, String notificationDesc, boolean uploadResult) {
            return Middleware.getInstance().matchPicture(keys, notificationDesc, uploadResult);
        }
    };
    /**
     * Delivers the activation status at most once per stored callback. activationCallback is
     * nulled after the attempt even if the remote call threw, so further onActive events are
     * dropped until initialize stores a new callback.
     */
    private ActiveCallback activeCallback = new ActiveCallback() {
        @Override
        public void onActive(int status) {
            if (activationCallback != null) {
                try {
                    activationCallback.onActive(status);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                activationCallback = null;
            }
        }
    };

    /**
     * START_NOT_STICKY stops the system from recreating the service after it is killed with no
     * pending start. The service lives mainly through bindings.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        verifyCaller();
        return START_NOT_STICKY;
    }

    /**
     * Reads the flag from config, so it requires config to be set. The Foreground subclass
     * overrides it to always return true.
     */
    protected boolean isForegroundService() {
        boolean b = config.aiForegroundService;
        verifyCaller();
        return b;
    }

    /**
     * Returns early when foreground mode is off. The title defaults to "AI识别" when the config has
     * none. Below Android O the icon stays null; from O onward, a non-positive aiNotificationIcon
     * (for example 0) selects the platform ic_menu_info_details icon, and any other value is used
     * as a resource id.
     */
    private void startForegroundNotification() {
        if (!isForegroundService())
            return;
        String title = config.aiNotificationContentTitle == null ? "AI识别" : config.aiNotificationContentTitle;
        Icon icon;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            icon = null;
        } else {
            icon = config.aiNotificationIcon <= 0 ?
                    Icon.createWithResource(this.getApplicationContext(), android.R.drawable.ic_menu_info_details) :
                    Icon.createWithResource(this.getApplicationContext(), config.aiNotificationIcon);
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From O onward, a channel must exist before a notification can be posted on it.
        // Recreating an existing channel id does not change the importance already set, and
        // IMPORTANCE_MIN keeps the entry out of the way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String str_name = "AI服务";
            String str_channelid = "771235";
            NotificationChannel channel =
                    new NotificationChannel(str_channelid, str_name, NotificationManager.IMPORTANCE_MIN);
            manager.createNotificationChannel(channel);
        }
        // The null sound, the single zero vibration entry and the zero light timings keep the
        // notification from sounding, vibrating or flashing.
        Notification.Builder bulid = new Notification.Builder(this).setContentTitle(title) // 标题
                .setContentText("")
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX)
                .setOngoing(false)
                .setVibrate(new long[]{0})
                .setSound(null)
                .setLights(0, 0, 0)
                .setDefaults(8);
        // The channel id and Icon-based small icon are set only from O onward, matching the branch
        // where icon is non-null and the channel was created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bulid.setChannelId("771235");
            bulid.setSmallIcon(icon);
        }

        // From Q onward the three-argument startForeground takes a type mask: Q uses NONE, and R
        // and later declare CAMERA so the service may keep using the camera in the foreground. The
        // platform requires that type to also be declared for this service in the manifest.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            int attr = ServiceInfo.FOREGROUND_SERVICE_TYPE_NONE;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R)
                attr = ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA;
            verifyCaller();
            // Both branches post under notification id 2, so repeated initialization updates the
            // same notification rather than adding another.
            startForeground(2, bulid.build(), attr);
        } else {
            verifyCaller();
            startForeground(2, bulid.build());
        }
    }

    public static void verifyCaller() {}

    // Inner class for the default foreground service
    public static class Foreground extends MiddlewareService {
        /**
         * Always returns true, so this variant enters the foreground whatever aiForegroundService
         * says. startForegroundNotification still reads its title and icon from config.
         */
        @Override
        protected boolean isForegroundService() {
            return true;
        }
    }
}
