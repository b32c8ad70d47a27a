/*
 * Implements the Osai API as a Java layer over NativeBridge, where most methods default or check
 * their arguments and pass them to one native call. Construction loads the bundled native
 * libraries, sets up preferences, resolves the device serial (falling back to stored activation
 * data), can open a camera, and registers with the native side an init-callback fan-out and a
 * supplier of camera frames. Once constructed, osaiInit moves features from a legacy SQLite
 * database, makes sure model files are in place and starts native init with the serial,
 * directories and ids. The activation methods store the serial and MAC addresses that later
 * constructions compare against. Camera settings go through the CameraManager singleton and are
 * kept in PreferenceConfig so the next start restores them.
 */
package com.welrarex.middleware.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.welrarex.middleware.Middleware;
import com.welrarex.middleware.Osai;
import com.welrarex.middleware.base.PreferenceConfig;
import com.welrarex.middleware.bean.DeviceInfo;
import com.welrarex.middleware.bean.UpgradeInfo;
import com.welrarex.middleware.callback.InitCallback;
import com.welrarex.middleware.callback.ModelCallback;
import com.welrarex.middleware.callback.RecognitionCallback;
import com.welrarex.middleware.callback.SerialDataCallback;
import com.welrarex.middleware.camera.CameraManager;
import com.welrarex.middleware.camera.ICamera;
import com.welrarex.middleware.image.CameraImageData;
import com.welrarex.middleware.image.ImageData;
import com.welrarex.middleware.utils.ContextHolder;
import com.welrarex.middleware.utils.DeviceUtils2;
import com.welrarex.middleware.utils.DeviceUtils3;
import com.welrarex.middleware.utils.FileUtils2;
import com.welrarex.middlewareInterface.Size;
import com.welrarex.middlewareInterface.bean.CropArea;
import com.welrarex.middlewareInterface.bean.EmptyPanBean;
import com.welrarex.middlewareInterface.bean.ExceptionCategoryBean;
import com.welrarex.middlewareInterface.bean.FeatureInfo;
import com.welrarex.middlewareInterface.bean.IsReadyStateArg;
import com.welrarex.middlewareInterface.bean.Product;
import com.welrarex.middlewareInterface.bean.ProtocolType;
import com.welrarex.middlewareInterface.bean.SerialData;
import com.welrarex.middlewareInterface.bean.XYWHArea;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OsaiImpl extends Osai {
    /**
     * Product id from the config; prefixed to the device id when the new serial format is used,
     * and passed to the native init and pre-init queries.
     */
    private final String pid;
    private final String vid;
    private final Context context;
    private final String key;
    /**
     * Optional extra picture directory, appended to the OSAI directory path with a "|" separator
     * in osaiInit.
     */
    private final String pictureDirPath;
    /**
     * Serial fixed at construction and sent to every native call that needs it; activation stores
     * it as ACTIVATION_SERIAL, which the public constructor compares against on the next start.
     */
    private final String deviceSerial;
    /**
     * Parent directory of the OSAI working directory used for models, the pre-learned database and
     * the pre-init activation query.
     */
    private final String osaiPath;

    /**
     * Init callbacks fanned out by predicate, which is the single callback registered with the
     * native side. Because the try wraps the whole loop, an exception from one callback is logged
     * and the later callbacks miss that notification.
     */
    private final List<InitCallback> cs = new CopyOnWriteArrayList<>();
    private final InitCallback predicate = initInfo -> {
        try {
            for (InitCallback c : cs) {
                c.onInit(initInfo);
            }
        } catch (Exception e) {
            LogcatManager.printLogcat(e);
        }
    };

    /**
     * Takes an already resolved serial, so unlike the public constructor it loads no native
     * libraries, does not set up PreferenceConfig and opens no camera; those must already be done
     * when it runs.
     */
    OsaiImpl(Middleware.MiddlewareConfig config, String s, InitCallback initCallback) {
        context = config.context;
        deviceSerial = s;
        pid = config.pid;
        vid = config.vid;
        osaiPath = config.osaiPath;
        pictureDirPath = config.pictureDirPath;
        key = config.key;

        // The shared context holder is filled before any helper that may read it.
        ContextHolder.getInstance().init(context);

        // mkdir creates only the last level, so osaiPath itself has to exist already.
        File dir = new File(osaiPath, "OSAI");
        if (!dir.exists()) {
            dir.mkdir();
        }

        // Native API level 2 is chosen for the new platform and 1 otherwise; the server flag is
        // true only when the configured server equals "tysso", and a null server gives false.
        NativeBridge.NativeSetApi(config.newPlatform ? 2 : 1);
        NativeBridge.NativeSetServer("tysso".equals(config.server));
        // The given callback is the first entry of the fan-out list before the native side can
        // fire, so it receives the first init result.
        cs.add(initCallback);
        NativeBridge.NativeSetInitCallback(predicate);
        // Frame supplier called by the native side; a new CameraImageData is built per request and
        // null is returned when it holds no bytes, so the native side sees no frame rather than an
        // empty one.
        NativeBridge.NativeRegGetCameraImageData(() -> {
            ImageData imageData = new CameraImageData();
            return imageData.getData() == null ? null : imageData;
        });
    }

    /**
     * Builds the full runtime: native libraries, preferences, expiry time, device serial and, when
     * asked, the camera, then registers the same native callbacks as the package-private
     * constructor. The fan-out list starts empty here; callers add listeners with addInitCallback.
     */
    public OsaiImpl(OsaiConfig config) {
        // An Activity passed in is swapped for its application context in the stored field; the
        // original Activity is still used below to request the camera permission.
        if (config.context instanceof Activity) {
            context = config.context.getApplicationContext();
        } else {
            context = config.context;
        }

        pid = config.pid;
        vid = config.vid;
        pictureDirPath = config.pictureDirPath;
        key = config.key;
        osaiPath = config.osaiPath;
        // Runs before the first NativeBridge call in this constructor, which is
        // NativeGetExpireTime a few lines below.
        loadNativeLibs();
        LogcatManager.printLogcat("==== Osai ====");

        ContextHolder.getInstance().init(context);

        // Preferences must be ready before any decode or encode below, and the later camera and
        // activation methods depend on them too.
        PreferenceConfig.init(context, config.mmkvPath);
        File dir = new File(osaiPath, "OSAI");
        if (!dir.exists()) {
            dir.mkdir();
        }

        // A ".c" file, when present, is read once by native code for its expiry time and then
        // deleted; the value is kept in preferences so later starts can read it without the file.
        File cer = new File(osaiPath, ".c");
        String expireTime;
        if (cer.exists()) {
            expireTime = NativeBridge.NativeGetExpireTime(cer.getPath());
            boolean delete = cer.delete();
            LogcatManager.printLogcat("del time file %s", delete);
            // The key starts with a space, and encode and decode must use exactly the same string
            // to find the value.
            PreferenceConfig.encode(" EXPIRE_TIME", expireTime);
        } else {
            // Without the file, the stored expiry time is used, or "0" when none has ever been
            // stored.
            expireTime = PreferenceConfig.decodeString(" EXPIRE_TIME", "0");
        }

        // The base id comes from DeviceUtils3 using the vid; it gets the pid prefix unless
        // resolveUseOldSerial says the old format is still in use for this expiry time.
        String serial = DeviceUtils3.getDeviceId(context, config.vid);
        if (!DeviceUtils2.resolveUseOldSerial(context, expireTime)) {
            serial = config.pid + serial;
        }

        // The computed serial is the default, so when no activation was ever stored the two are
        // equal and the fallback block below is skipped.
        String activationSerial = PreferenceConfig.decodeString("ACTIVATION_SERIAL", serial);
        boolean equals = serial.equals(activationSerial);

        // On a mismatch the stored activation serial wins if the current Bluetooth MAC equals the
        // one saved at activation, else if the WLAN MAC matches, else if both MACs are
        // unavailable; when none of these hold, the newly computed serial is kept.
        if (!equals) {
            String s = DeviceUtils2.getBluetoothMac(context);
            String s1 = DeviceUtils2.getWlanMac();
            LogcatManager.printLogcat("sn不一致 %s %s", s, s1);

            //判断蓝牙设备MAC与激活时保存的是否一致
            if (s != null && TextUtils.equals(s, PreferenceConfig.decodeString("BLUETOOTH_MAC"))) {
                LogcatManager.printLogcat("条件1符合");
                serial = PreferenceConfig.decodeString("ACTIVATION_SERIAL");
            }
            //判断WiFi设备MAC与激活时保存的是否一致
            else if (s1 != null && TextUtils.equals(s1, PreferenceConfig.decodeString("WLAN0_MAC"))) {
                LogcatManager.printLogcat("条件2符合");
                serial = PreferenceConfig.decodeString("ACTIVATION_SERIAL");
            } else if (s == null && s1 == null) {
                LogcatManager.printLogcat("条件3符合");
                serial = PreferenceConfig.decodeString("ACTIVATION_SERIAL");
            }

            // A serial of 26 or more characters, whether stored or computed, triggers
            // resetUseOldSerial for this package name.
            if (serial.length() >= 26) {
                DeviceUtils2.resetUseOldSerial(context.getPackageName());
            }
        }

        // Final value used for activation, native init and the pre-init queries for the whole life
        // of the object.
        deviceSerial = serial;
        Log.e("OsaiImp", "DeviceSerial " + deviceSerial);

        // Camera setup runs only when the config asks for it; with openCamera false, the camera
        // methods below act on whatever CameraManager already holds.
        if (config.openCamera) {
            if (config.cameraPreviewSize != null) {
                // These are static defaults on ICamera, so the new size also applies to any other
                // camera created later in the process.
                ICamera.DEFAULT_PREVIEW_WIDTH = config.cameraPreviewSize.width;
                ICamera.DEFAULT_PREVIEW_HEIGHT = config.cameraPreviewSize.height;
            }
            // A rule in the config wins; otherwise the rule saved by setCameraSelectionRule is
            // used, and AUTO when none was saved.
            if (config.rule == null) {
                CameraManager.getInstance().setRule(CameraManager.SelectionRule.from(PreferenceConfig.decodeInt("CAMERA_TYPE", CameraManager.SelectionRule.AUTO.code)));
            } else {
                CameraManager.getInstance().setRule(config.rule);
            }

            // Brightness saved by setCameraBrightness is restored, 50 when none was saved.
            CameraManager.getInstance().setBrightness(PreferenceConfig.decodeInt("BRIGHTNESS", 50));
            // The runtime permission request needs API 23 or later and an Activity; open is then
            // called whether or not the permission has been granted yet.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (config.context instanceof Activity) {
                    Activity activity = (Activity) config.context;
                    boolean b = activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                    if (!b) {
                        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    }
                }
            }
            // Positive camera ids in the config override the ones saved by setCameraDevice; -1
            // means no saved id.
            CameraManager.getInstance().open(context, config.cameraVid > 0 ? config.cameraVid : PreferenceConfig.decodeInt("CAMERA_VID", -1), config.cameraPid > 0 ? config.cameraPid : PreferenceConfig.decodeInt("CAMERA_PID", -1), config.cameraFace);
        }

        // The init fan-out and frame supplier are registered last, after the serial and camera are
        // set up.
        NativeBridge.NativeSetInitCallback(predicate);
        NativeBridge.NativeRegGetCameraImageData(() -> {
            ImageData imageData = new CameraImageData();
            return imageData.getData() == null ? null : imageData;
        });
    }

    /**
     * For each ABI folder found in the assets, copies the native libraries into files/OSAI/<abi>,
     * then loads the first set that links. The C++ runtime is copied every time; each of the other
     * four is copied only when it is missing or its MD5 hash differs from the value expected for
     * that ABI.
     */
    private void loadNativeLibs() {
        // Index 0 is the 32-bit ARM ABI and index 1 the 64-bit one; the expected hashes below are
        // picked by this index.
        String[] abis = {"armeabi-v7a", "arm64-v8a"};
        // Cleared after the first set loads without error, so a second ABI folder is still copied
        // but not loaded.
        boolean load = true;
        for (int i = 0; i < abis.length; i++) {
            if (FileUtils2.assetExists(context, abis[i])) {
                File nativeLibPath = new File(context.getFilesDir().getPath(), "OSAI/" + abis[i]);
                if (!nativeLibPath.exists()) {
                    nativeLibPath.mkdirs();
                }
                File newCppSo = new File(nativeLibPath, "libc++_shared.so");
                FileUtils2.copyAsset(context, abis[i] + "/libc++_shared.so", newCppSo.getPath());
                File rknnrt = new File(nativeLibPath, "librknnrt.so");
                // The hash is upper-cased before the compare because the expected values are
                // upper-case hex; a mismatch overwrites the file with the asset copy.
                if (!rknnrt.exists() || !TextUtils.equals(DeviceUtils3.getFileMd5Hex(rknnrt).toUpperCase(), i == 0 ? "216281C45C45EADF5E084A37B6527C17" : "CDEDAB66FAD0AF206D45862FF8191786")) {
                    FileUtils2.copyAsset(context, abis[i] + "/librknnrt.so", new File(nativeLibPath, "librknnrt.so").getPath());
                }
                File crypto = new File(nativeLibPath, "libcrypto.so");
                if (!crypto.exists() || !TextUtils.equals(DeviceUtils3.getFileMd5Hex(crypto).toUpperCase(), i == 0 ? "0B5717CE74E9E18937BD3806A922085E" : "DFB04FDD3050C45D8528AC788D9E5FCD")) {
                    FileUtils2.copyAsset(context, abis[i] + "/libcrypto.so", new File(nativeLibPath, "libcrypto.so").getPath());
                }
                File ssl = new File(nativeLibPath, "libssl.so");
                if (!ssl.exists() || !TextUtils.equals(DeviceUtils3.getFileMd5Hex(ssl).toUpperCase(), i == 0 ? "D9834C2A6A4DD6501DD9C9886AEB4371" : "538842AFC8C0509895EB1588A26237AB")) {
                    FileUtils2.copyAsset(context, abis[i] + "/libssl.so", new File(nativeLibPath, "libssl.so").getPath());
                }
                File opencv = new File(nativeLibPath, "libopencv_java4.so");
                if (!opencv.exists() || !TextUtils.equals(DeviceUtils3.getFileMd5Hex(opencv).toUpperCase(), i == 0 ? "4A53AC686A43A5431E084E1614FC6DF5" : "D9866A541DFF21CA8597A34F8B60090F")) {
                    FileUtils2.copyAsset(context, abis[i] + "/libopencv_java4.so", new File(nativeLibPath, "libopencv_java4.so").getPath());
                }
                // The five libraries are loaded in a fixed order, starting with the C++ runtime.
                if (load) {
                    try {
                        System.load(newCppSo.getPath());
                        System.load(rknnrt.getPath());
                        System.load(crypto.getPath());
                        System.load(ssl.getPath());
                        System.load(opencv.getPath());
                        Log.e("OsaiImp", "load so success");
                    } catch (UnsatisfiedLinkError error) {
                        error.printStackTrace();
                        continue;
                    }
                    load = false;
                }
            }
        }
    }

    /**
     * Copies features from the legacy FRESH table into the native store, then renames the database
     * to middleware_backup.db so osaiInit no longer finds it and the copy is not repeated. Any
     * exception is logged and ends the method, and the rename is skipped when the exception comes
     * before it.
     */
    private void migrateFeatures(SQLiteDatabase db, File databaseFile, String modelVersion) {
        try {
            // Version "0" means FRESH was empty or had no rows, so nothing is copied and only the
            // rename runs.
            if (!TextUtils.equals("0", modelVersion)) {
                LogcatManager.printLogcat("转换旧特征值");
                final String sql;
                // Schema versions below 10 have no TYPE column, so the query puts a constant 0 in
                // its place and keeps the column positions read below unchanged.
                if (db.getVersion() < 10) {
                    sql = "SELECT F.CATEGORY,F.FEATURE,F.ID,F.SCORES,0 as TYPE,P.PATH,F.VERSION FROM FRESH AS F LEFT OUTER JOIN PIC P ON P.FID = F.ID WHERE F.ID > ? AND F.VERSION = ? ORDER BY F.ID limit ?";
                } else {
                    sql = "SELECT F.CATEGORY,F.FEATURE,F.ID,F.SCORES,F.TYPE,P.PATH,F.VERSION FROM FRESH AS F LEFT OUTER JOIN PIC P ON P.FID = F.ID WHERE F.ID > ? AND F.VERSION = ? ORDER BY F.ID limit ?";
                }
                // Holds the last ID read and is the lower bound of the next page, so rows are read
                // in ID order, 256 at a time.
                String cursor = "0";
                float[] features = null;
                Log.e("OsaiImp", "开始转移特征值");
                // Ends when a page comes back empty; each full page leads to another query that
                // starts after its last ID.
                while (true) {
                    Cursor cursor1 = db.rawQuery(sql, new String[]{cursor, modelVersion, "256"});
                    if (cursor1.moveToFirst()) {
                        while (!cursor1.isAfterLast()) {
                            String category = cursor1.getString(0);
                            String feature = cursor1.getString(1);
                            // The ID is taken before the empty-feature check, so rows with no
                            // feature still move the paging bound forward.
                            cursor = cursor1.getString(2);
                            Log.e("OsaiImp", category);
                            if (!TextUtils.isEmpty(feature)) {
                                // Features are stored as comma-separated decimals; for example
                                // "0.1,0.2" becomes {0.1f, 0.2f}.
                                String[] fs = feature.split(",");
                                // One float buffer is sized from the first non-empty feature and
                                // reused for every later row.
                                if (features == null) {
                                    features = new float[fs.length];
                                }

                                for (int i = 0; i < fs.length; i++) {
                                    features[i] = Float.parseFloat(fs[i]);
                                }
                                // TYPE 0 gives type 0 when SCORES is 0 and 1 otherwise; any other
                                // TYPE gives 2. For example TYPE 0 with SCORES 5 gives 1.
                                int type;
                                if (cursor1.getInt(4) == 0) {
                                    int col = cursor1.getInt(3);
                                    type = col == 0 ? 0 : 1;
                                } else {
                                    type = 2;
                                }
                                Log.e("OsaiImp", category);
                                // The row ID, category, picture path (null when the LEFT JOIN
                                // found no PIC row), type and version go to the native store along
                                // with the vector.
                                NativeBridge.NativeAddFeature(features, cursor, category, cursor1.getString(5), String.valueOf(type), cursor1.getString(6));
                            }
                            cursor1.moveToNext();
                        }
                        cursor1.close();
                    } else {
                        cursor1.close();
                        break;
                    }
                }
                Log.e("OsaiImp", "转移特征值完成");
                db.close();
            }
            databaseFile.renameTo(new File(databaseFile.getParent(), "middleware_backup.db"));
        } catch (Exception e) {
            LogcatManager.printLogcat(e);
        }
    }

    @Override
    public String getSdkVersion() {
        return NativeBridge.NativeGetSdkVersion();
    }

    @Override
    public String getModelVersion() {
        return NativeBridge.NativeGetModelVersion();
    }

    /**
     * Returns the app's versionName, or a fixed fallback when the package name is empty or the
     * package is not found.
     */
    private String getAppVersion(Context context) {
        if (TextUtils.isEmpty(context.getPackageName())) {
            return "6.3.10";
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo pi = packageManager.getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "6.3.10";
        }
    }

    /**
     * Prepares the OSAI directory and starts the native engine; returns the native init result.
     * Legacy data is moved only when both the saved model file and middleware.db exist.
     */
    @Override
    public boolean osaiInit() {
        File dir = new File(osaiPath, "OSAI");
        // The model path saved in preferences is used; when that file is gone, the first
        // "middleware_model" in the path is replaced by "AI_model" and that path is checked
        // instead.
        File mode = new File(PreferenceConfig.decodeString("MODEL_PATH", ""));
        if (!mode.exists()) {
            mode = new File(mode.getPath().replaceFirst("middleware_model", "AI_model"));
        }
        File databaseFile = context.getDatabasePath("middleware.db");
        Log.e("OsaiImp", "middleware.db path " + databaseFile.getPath());
        boolean v = mode.exists() && databaseFile.exists();
        LogcatManager.printLogcat("mode %s , file %s , conversion %s", mode.getPath(), String.valueOf(databaseFile), v);
        if (v) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            // One row gives the row count and a VERSION value; the count decides whether any model
            // needs to be copied.
            String query = "SELECT COUNT(ID),VERSION FROM FRESH LIMIT 1";
            Cursor cursor = db.rawQuery(query, null);
            String modelVersion = "0";
            // 将全部模型文件复制过去
            if (cursor.moveToFirst() && cursor.getInt(0) != 0) {
                // Three known versions copy matching bundled model assets; any other version
                // copies the saved model file itself into the OSAI directory.
                int version = cursor.getInt(1);
                modelVersion = String.valueOf(version);
                if (version == 231221) {
                    LogcatManager.printLogcat("复制231221模型");
                    FileUtils2.copyAsset(context, "retrieval_v231221.aik", new File(dir, "retrieval.aik").getPath());
                    FileUtils2.copyAsset(context, "retrieval_v231221.ai", new File(dir, "retrieval.ai").getPath());
                } else if (version == 231026) {
                    LogcatManager.printLogcat("复制231026模型");
                    FileUtils2.copyAsset(context, "retrieval_v231026.aik", new File(dir, "retrieval.aik").getPath());
                    FileUtils2.copyAsset(context, "retrieval_v231026.ai", new File(dir, "retrieval.ai").getPath());
                } else if (version == 230708) {
                    LogcatManager.printLogcat("复制230708模型");

                    FileUtils2.copyAsset(context, "retrieval_v230708.aik", new File(dir, "retrieval.aik").getPath());
                    FileUtils2.copyAsset(context, "retrieval_v230708.ai", new File(dir, "retrieval.ai").getPath());
                } else {
                    // The name after the first dot becomes the new extension, so "m.ai" becomes
                    // "retrieval.ai" and "m.v2.aik" becomes "retrieval.v2.aik".
                    int i = mode.getName().indexOf(".");
                    FileUtils2.copyFile(mode.getPath(), new File(dir, "retrieval." + mode.getName().substring(i + 1)).getPath());
                }
            }
            cursor.close();
            // Runs even when FRESH was empty, since then modelVersion stays "0" and the method
            // only renames the database.
            migrateFeatures(db, databaseFile, modelVersion);
        }

        // Runs on every init whether or not legacy data was migrated.
        FileUtils2.checkModelFiles(context, dir.getPath());
        File prelearned = new File(dir, "prelearned.db");
        if (!prelearned.exists()) {
            FileUtils2.copyAsset(context, "pre.db", prelearned.getPath());
        } else {
            // An existing pre-learned database is replaced by the bundled one whenever its MD5
            // differs from the expected value.
            if (!TextUtils.equals(DeviceUtils3.getFileMd5Hex(prelearned), "FDCA65EC38CC1AE5AE7C8440A331D378")) {
                FileUtils2.copyAsset(context, "pre.db", prelearned.getPath());
            }
        }

        String dirPath = dir.getPath();

        // The native side gets one string holding the OSAI directory and, when set, the picture
        // directory joined by "|".
        if (!TextUtils.isEmpty(pictureDirPath)) {
            dirPath = dirPath.concat("|").concat(pictureDirPath);
        }
        Object manager = context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The MAC stored at activation is preferred over the current one, so native init keeps
        // getting the same value after the active interface changes.
        return NativeBridge.NativeOsaiInit(deviceSerial, dirPath,
                vid, pid, key, getAppVersion(context),
                PreferenceConfig.decodeString("EHT_MAC", DeviceUtils3.getMacAddress()), manager);
    }

    @Override
    public boolean osaiUnInit() {
        return NativeBridge.NativeOsaiUnInit();
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return NativeBridge.NativeGetDeviceInfo();
    }

    @Override
    public DeviceInfo getHistoryDeviceInfo() {
        return NativeBridge.NativeGetHistoryDeviceInfo();
    }

    /**
     * Null strings become empty strings before the native call; the same null-to-empty handling is
     * used by other methods below.
     */
    @Override
    public boolean setShopInfo(String shopName, String shopType, String version) {
        shopName = shopName == null ? "" : shopName;
        shopType = shopType == null ? "" : shopType;
        version = version == null ? "" : version;
        return NativeBridge.NativeSetShopInfo(shopName, shopType, version);
    }

    @Override
    public int checkNewModelUpgrade() {
        return NativeBridge.NativeCheckNewModelUpgrade();
    }

    @Override
    public int upgradeModel() {
        return NativeBridge.NativeUpgradeModel();
    }

    @Override
    public UpgradeInfo getUpgradeInfo() {
        return NativeBridge.NativeUpgradeInfo();
    }

    /**
     * An empty MAC returns false with no native call. On success the serial and the current
     * Ethernet, Bluetooth and WLAN MACs are saved; the constructor uses them for its serial
     * fallback on the next start.
     */
    @Override
    public boolean deviceActivate(String mac, String hardwareNum, String androidVer, String model) {
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        hardwareNum = hardwareNum == null ? "" : hardwareNum;
        androidVer = androidVer == null ? "" : androidVer;
        model = model == null ? "" : model;
        boolean result = NativeBridge.NativeDeviceActivate(mac, hardwareNum, androidVer, model);
        if (result) {
            PreferenceConfig.encode("PROBATION", false);
            PreferenceConfig.encode("ACTIVATION_SERIAL", deviceSerial);
            PreferenceConfig.encode("EHT_MAC", DeviceUtils3.getMacAddress());

            PreferenceConfig.encode("BLUETOOTH_MAC", DeviceUtils2.getBluetoothMac(context));
            PreferenceConfig.encode("WLAN0_MAC", DeviceUtils2.getWlanMac());
        }
        return result;
    }

    /**
     * Returns -3 when either argument is empty, otherwise the native code; only 0 counts as
     * success and saves the same activation data as deviceActivate.
     */
    @Override
    public int appIdActivate(String appId, String key) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(key)) {
            return -3;
        }

        int ret = NativeBridge.NativeAppIdActivate(appId, key);
        if (ret == 0) {
            PreferenceConfig.encode("PROBATION", false);
            PreferenceConfig.encode("ACTIVATION_SERIAL", deviceSerial);
            PreferenceConfig.encode("EHT_MAC", DeviceUtils3.getMacAddress());

            PreferenceConfig.encode("BLUETOOTH_MAC", DeviceUtils2.getBluetoothMac(context));
            PreferenceConfig.encode("WLAN0_MAC", DeviceUtils2.getWlanMac());
        }
        return ret;
    }

    @Override
    public int deviceIsActivated() {
        return NativeBridge.NativeDeviceIsActivated();
    }

    @Override
    public byte[] getQRCode(String androidVer) {
        if (TextUtils.isEmpty(androidVer)) {
            return null;
        }
        return NativeBridge.NativeGetQRCode(androidVer);
    }

    @Override
    public boolean requestTrialPermission() {
        return NativeBridge.NativeRequestTrialPermission();
    }

    @Override
    public boolean unbind() {
        return NativeBridge.NativeUnbind();
    }

    /**
     * A null area becomes the full camera preview at offset 0,0, or 640x480 when no camera exists.
     * An area is also resized the same way only when both width and height are below 1; for
     * example 0x480 is passed on unchanged.
     */
    @Override
    public boolean setCameraArea(XYWHArea cameraArea) {
        if (cameraArea == null) {
            ICamera camera = CameraManager.getInstance().getCamera();
            if (camera != null) {
                cameraArea = new CropArea(camera.getPreviewWidth(), camera.getPreviewHeight(), 0, 0);
            } else {
                cameraArea = new CropArea(640, 480, 0, 0);
            }
        }

        if (cameraArea.getAreaWidth() < 1 && cameraArea.getAreaHeight() < 1) {
            ICamera camera = CameraManager.getInstance().getCamera();
            if (camera != null) {
                cameraArea.setAreaWidth(camera.getPreviewWidth());
                cameraArea.setAreaHeight(camera.getPreviewHeight());
            } else {
                cameraArea.setAreaWidth(640);
                cameraArea.setAreaHeight(480);
            }
        }

        return NativeBridge.NativeSetCameraArea(cameraArea);
    }

    @Override
    public Bitmap getCameraCurFrame() {
        // Returns null when the camera is closed rather than asking CameraManager for a snapshot.
        if (CameraManager.getInstance().isOpen()) {
            return CameraManager.getInstance().snapshot();
        }
        return null;
    }

    /**
     * Null callbacks are ignored; the list allows concurrent changes while the native side walks
     * it.
     */
    @Override
    public void addInitCallback(InitCallback callback) {
        if (callback != null) {
            cs.add(callback);
        }
    }

    @Override
    public void removeInitCallback(InitCallback callback) {
        cs.remove(callback);
    }

    @Override
    public XYWHArea getCameraArea() {
        return NativeBridge.NativeGetCameraArea();
    }

    @Override
    public byte[] visRecImg(boolean showBox, String areas) {
        return NativeBridge.NativeVisRecImg(showBox, areas);
    }

    @Override
    public String aiRecognition(ImageData data, int gsku, int mode) {
        if (data == null || data.getData() == null)
            return null;
        return NativeBridge.NativeAiRecognition(gsku, mode, data.getData(), data.getWidth(), data.getHeight(), data.getDataType(), data.getColorType());
    }

    @Override
    public boolean aiGalleryLearn(String sku, String skuId, boolean isSync, int quality) {
        if (sku == null) {
            return false;
        }

        skuId = skuId == null ? "" : skuId;
        return NativeBridge.NativeAiGalleryLearn(sku, quality, skuId, isSync);
    }

    @Override
    public String aiFastRecognition(ImageData data) {
        if (data == null || data.getData() == null) {
            return null;
        }

        return NativeBridge.NativeAiFastRecognition(data.getData(), data.getWidth(), data.getHeight(), data.getDataType(), data.getColorType());
    }

    /**
     * Largest number of products sent to the native side in one call by aiGalleryPreLearn.
     */
    private static final int LIMIT = 2000;

    /**
     * Synchronized so two callers cannot interleave their batches. products must not be null
     * because its length is read at once; an empty array returns 0 with no native call.
     */
    @Override
    synchronized public int aiGalleryPreLearn(final Product[] products, final int retry) {
        int start = 0;
        int length = products.length;

        int result = 0;
        // products are passed to the native side in batches of LIMIT
        while (start < length) {
            // With 4500 products the batch sizes are 2000, 2000 and 500: min(4500, 4000 + 2000) -
            // 4000 = 500.
            int newCount = Math.min(length, start + LIMIT) - start;
            Product[] param = new Product[newCount];
            System.arraycopy(products, start, param, 0, newCount);
            int psum = NativeBridge.NativeAiGalleryPreLearn(param, retry);
            // A negative result stops at once and is returned as is; batches already sent are not
            // undone and their counts are dropped.
            if (psum < 0) {
                return psum;
            }
            result += psum;
            start += LIMIT;
        }


        // Sum of the counts reported by every batch.
        return result;
    }

    /**
     * Null data or an empty sign returns false with no native call.
     */
    @Override
    public boolean aiGalleryPreLearn(String bin, String sign) {
        if (bin == null || TextUtils.isEmpty(sign)) {
            return false;
        }
        return NativeBridge.NativePreLearn(bin, sign);
    }

    @Override
    public boolean aiGalleryFastLearn(String sku, String skuId, int[] skcIds) {
        // A null SKU or a null or empty id array returns false with no native call.
        if (sku == null || skcIds == null || skcIds.length == 0) {
            return false;
        }

        skuId = skuId == null ? "" : skuId;
        return NativeBridge.NativeAiGalleryFastLearn(sku, skuId, skcIds);
    }

    @Override
    public String aiGalleryList() {
        return NativeBridge.NativeAiGalleryList();
    }

    @Override
    public boolean aiGalleryBatchLearn(String sku, int quality) {
        if (TextUtils.isEmpty(sku)) {
            return false;
        }
        return NativeBridge.NativeAiGalleryBatchLearn(sku, quality);
    }

    @Override
    public int aiGalleryBatchLearnProgress() {
        return NativeBridge.AiGalleryBatchLearnProgress();
    }

    @Override
    public boolean aiGalleryDeleteSku(String sku, int version) {
        if (sku == null) {
            return false;
        }
        return NativeBridge.NativeAiGalleryDeleteSku(sku, version);
    }

    @Override
    public boolean aiGalleryFilterSkus(String[] skus, int version) {
        if (skus == null || skus.length == 0) {
            return false;
        }
        return NativeBridge.NativeAiGalleryFilterSkus(skus, version);
    }

    @Override
    public String exportFeature(String version) {
        if (version == null) {
            return null;
        }
        return NativeBridge.NativeExportFeature(version);
    }

    @Override
    public String exportFeature(String version, String password) {
        if (version == null || password == null) {
            return null;
        }
        return NativeBridge.NativeExportSkuFeature(version, password);
    }

    /**
     * Returns -2 when the path is empty, missing, not a regular file or not readable; otherwise
     * the native unpack result.
     */
    @Override
    public int loadFeature(String path) {
        if (TextUtils.isEmpty(path)) {
            return -2;
        }
        File file = new File(path);
        if (!file.exists()) {
            LogcatManager.printLogcat("文件不存在%s", file.getPath());
            return -2;
        }
        if (!file.isFile()) {
            LogcatManager.printLogcat("%s不是文件", file.getPath());
            return -2;
        }
        if (!file.canRead()) {
            LogcatManager.printLogcat("%s无权限访问", file.getPath());
            return -2;
        }
        return NativeBridge.NativeUnpackFeature(path);
    }

    @Override
    public String uploadFeature() {
        return NativeBridge.NativeUploadFeature();
    }

    @Override
    public int downloadFeature(String ver) {
        // A null version returns -1 with no native call.
        if (ver == null)
            return -1;
        return NativeBridge.NativeDownloadFeature(ver);
    }

    @Override
    public boolean syncData(String token) {
        return NativeBridge.NativeSyncData(token);
    }

    @Override
    public boolean startShareData(int port) {
        return NativeBridge.NativeStartShareData(port);
    }

    @Override
    public boolean closeShareData() {
        return NativeBridge.NativeCloseShareData();
    }

    /**
     * Saved first so the next construction restores the same brightness.
     */
    @Override
    public void setCameraBrightness(int brightness) {
        PreferenceConfig.encode("BRIGHTNESS", brightness);
        CameraManager.getInstance().setBrightness(brightness);
    }

    @Override
    public int getCameraBrightness() {
        return CameraManager.getInstance().getBrightness();
    }

    @Override
    public Size getPreviewSize() {
        ICamera camera = CameraManager.getInstance().getCamera();
        if (camera != null) {
            return new Size(camera.getPreviewWidth(), camera.getPreviewHeight());
        }
        return null;
    }

    /**
     * Returns false only when the rule is already set and the camera is open; otherwise it saves
     * the rule, then closes and reopens the camera with the saved device ids. rule must not be
     * null because its code is read.
     */
    @Override
    public boolean setCameraSelectionRule(CameraManager.SelectionRule rule) {
        if (CameraManager.getInstance().getRule() == rule && CameraManager.getInstance().isOpen()) {
            return false;
        }

        PreferenceConfig.encode("CAMERA_TYPE", rule.code);
        CameraManager.getInstance().setRule(rule);
        CameraManager.getInstance().close();
        CameraManager.getInstance().open(context, PreferenceConfig.decodeInt("CAMERA_VID", -1), PreferenceConfig.decodeInt("CAMERA_PID", -1));
        return true;
    }

    /**
     * Returns true when the saved camera changed, and only then closes and reopens the camera. A
     * null device clears the saved ids and counts as a change only when both ids were saved
     * before.
     */
    @Override
    public boolean setCameraDevice(UsbDevice device) {
        boolean b1 = false;
        PreferenceConfig.decodeString("CAMERA_VID", null);

        int pid = PreferenceConfig.decodeInt("CAMERA_PID", -1);
        int vid = PreferenceConfig.decodeInt("CAMERA_VID", -1);

        if (device == null) {
            PreferenceConfig.remove("CAMERA_PID");
            PreferenceConfig.remove("CAMERA_VID");
            PreferenceConfig.remove("CAMERA_NAME");
            if (pid != -1 && vid != -1) {
                b1 = true;
            }
        } else {
            // A device is stored only when its vendor or product id differs from the saved pair;
            // the same device again returns false and keeps the camera open as is.
            if (device.getVendorId() != vid || device.getProductId() != pid) {
                PreferenceConfig.encode("CAMERA_NAME", device.getDeviceName());
                PreferenceConfig.encode("CAMERA_PID", device.getProductId());
                PreferenceConfig.encode("CAMERA_VID", device.getVendorId());
                b1 = true;
            }
        }

        Log.e("OsaiImp", "change = " + b1);
        if (b1) {
            CameraManager.getInstance().close();

            CameraManager.getInstance().open(context, PreferenceConfig.decodeInt("CAMERA_VID", -1), PreferenceConfig.decodeInt("CAMERA_PID", -1));
        }
        return b1;
    }

    @Override
    public int getCameraPid() {
        return PreferenceConfig.decodeInt("CAMERA_PID", -1);
    }

    @Override
    public int getCameraVid() {
        return PreferenceConfig.decodeInt("CAMERA_VID", -1);
    }

    @Override
    public boolean setPreviewDisplay(Surface surface) {
        return CameraManager.getInstance().setPreviewDisplay(surface);
    }

    @Override
    public void removePreviewDisplay(Surface surface) {
        CameraManager.getInstance().removePreviewDisplay(surface);
    }

    @Override
    public boolean isCameraOpen() {
        return CameraManager.getInstance().isOpen();
    }

    /**
     * Ready means the native activation status is 1 or 2; any other value, including errors,
     * counts as not ready.
     */
    @Override
    public boolean isReady() {
        int integer = NativeBridge.NativeDeviceIsActivated();
        return integer == 1 || integer == 2;
    }

    /**
     * Returns an empty array, never null, for an empty id or when native code returns null.
     */
    @Override
    public FeatureInfo[] getGalleryFastInfo(String skuId) {
        if (!TextUtils.isEmpty(skuId)) {
            FeatureInfo[] featureInfo = NativeBridge.NativeGetGalleryFastInfo(skuId);
            if (featureInfo != null) {
                return featureInfo;
            }
        }
        return new FeatureInfo[0];
    }

    @Override
    public boolean deleteGalleryFastInfo(String sku) {
        if (TextUtils.isEmpty(sku)) {
            return false;
        }
        return NativeBridge.NativeDeleteGalleryFastInfo(sku);
    }

    @Override
    public boolean clearGalleryFastInfo(String sku) {
        if (TextUtils.isEmpty(sku)) {
            return false;
        }
        return NativeBridge.NativeClearGalleryFastInfo(sku);
    }

    @Override
    public boolean shareDataStatus() {
        return NativeBridge.NativeSyncRunning();
    }

    @Override
    public boolean aiGalleryRenameSku(String sku, String to) {
        return NativeBridge.NativeRename(sku, to);
    }

    /**
     * Returns a new ArrayList copy that callers may change, and an empty one when native code
     * returns null.
     */
    @Override
    public List<String> aiGalleryFastList() {
        String[] list = NativeBridge.NativeGetFastLearnData();
        if (list != null) {
            return new ArrayList<>(Arrays.asList(list));
        }
        return new ArrayList<>(0);
    }

    /**
     * Returns null when either argument is empty.
     */
    @Override
    public String thmbyMultiName(String sku, String sgid) {
        if (TextUtils.isEmpty(sgid) || TextUtils.isEmpty(sku)) {
            return null;
        }
        return NativeBridge.NativeThmbyMultiName(sku, sgid);
    }

    @Override
    public boolean isReadyState(IsReadyStateArg isReadyStateArg) {
        return NativeBridge.NativeIsReadyState(isReadyStateArg);
    }

    /**
     * A null pid is sent as an empty string.
     */
    @Override
    public String findOnlineDevices(String pid) {
        return NativeBridge.NativeFindonlineDevices(pid == null ? "" : pid);
    }

    @Override
    public boolean enableEmptyPanDetection() {
        return NativeBridge.NativeEnableEmptyPanDetection();
    }

    @Override
    public void regIsReadyStateCallback(RecognitionCallback recognitionCallback) {
        NativeBridge.NativeRegIsReadyStateCallback(recognitionCallback);
    }

    /**
     * A null port id or protocol returns false; only the protocol's numeric type is passed to
     * native code.
     */
    @Override
    public boolean openSerial(String comId, int baudRate, int dataBit, int stopBit, int parity, ProtocolType protocolType) {
        if (protocolType == null) {
            return false;
        }
        if (comId == null) {
            return false;
        }
        return NativeBridge.NativeOpenSerial(comId, baudRate, dataBit, stopBit, parity, protocolType.type);
    }

    @Override
    public boolean closeSerial() {
        return NativeBridge.NativeCloseSerial();
    }

    /**
     * A new SerialData is created per call and given to native code with the callback.
     */
    @Override
    public boolean asyncReadSerialData(SerialDataCallback serialDataCallback) {
        return NativeBridge.NativeAsyncReadSerialData(serialDataCallback, new SerialData());
    }

    @Override
    public boolean exitAsyncReadSerialData() {
        return NativeBridge.NativeExitAsyncReadSerialData();
    }

    @Override
    public int getLastErrorCode() {
        return NativeBridge.NativeGetLastError();
    }

    @Override
    public void setDeviceSn(String sn) {
        NativeBridge.NativeSetSN(sn);
    }

    /**
     * Reads upgrade data before init using the serial, pid, stored MAC and key. Returns null for
     * an empty reply, a reply missing isForce, fileUri or version, or JSON that fails to parse.
     */
    @Override
    public UpgradeInfo getUpgradeInfoBeforeInit() {
        String ret = NativeBridge.NativeGetUpgradeInfoBeforeInit(deviceSerial, pid, PreferenceConfig.decodeString("EHT_MAC", DeviceUtils3.getMacAddress()), key);
        LogcatManager.printLogcat("getUpgradeInfoBeforeInit %s", ret);
        if (!TextUtils.isEmpty(ret)) {
            try {
                JSONObject json = new JSONObject(ret);
                if (!json.has("isForce") || !json.has("fileUri") || !json.has("version")) {
                    return null;
                }
                UpgradeInfo upgradeInfo = new UpgradeInfo();
                // isForce "0" with isSilence "0" gives mode "3"; isForce "0" with any other
                // isSilence gives "2"; any other isForce gives "1". A missing isSilence throws
                // JSONException here and the method returns null.
                if ("0".equals(json.get("isForce"))) {
                    if ("0".equals(json.get("isSilence"))) {
                        upgradeInfo.setMode("3");
                    } else {
                        upgradeInfo.setMode("2");
                    }
                } else {
                    upgradeInfo.setMode("1");
                }
                upgradeInfo.setUrl(json.getString("fileUri"));
                upgradeInfo.setVer(json.getString("version"));
                return upgradeInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Uses the same serial, stored MAC and OSAI directory as native init so the pre-init answer
     * matches the later init.
     */
    @Override
    public int getActivateStatusBeforeInit(boolean isOffline) {
        return NativeBridge.NativeAndoridGetActivateInfoBeforeInit(deviceSerial, pid, PreferenceConfig.decodeString("EHT_MAC", DeviceUtils3.getMacAddress()), key, osaiPath + "/OSAI", isOffline);
    }

    @Override
    public void setStaticThreshold(double t) {
        NativeBridge.NativeSetStaticThreshold(t);
    }

    @Override
    public int getStaticThreshold() {
        return NativeBridge.NativeGetStaticThreshold();
    }

    @Override
    public int getDetectionThreshold() {
        return NativeBridge.NativeGetDetectionThreshold();
    }

    @Override
    public void setDetectionThreshold(double t) {
        NativeBridge.NativeSetDetectionThreshold(t);
    }

    @Override
    public boolean registerExceptionalCategory(int category) {
        return NativeBridge.NativeRegisterExceptionalCategory(category);
    }

    @Override
    public FeatureInfo[] getFeatureInfo(String sku) {
        return NativeBridge.NativeGetFeatureInfo(sku);
    }

    @Override
    public void deleteFeatureInfo(String featureId) {
        NativeBridge.NativeDeleteFeatureInfo(featureId);
    }

    @Override
    public ExceptionCategoryBean[] getExceptionCategory() {
        return NativeBridge.NativeGetExceptionalCategory();
    }

    /**
     * The SKU text must be a decimal integer; anything else is logged and nothing is deleted.
     */
    @Override
    public void deleteExceptionCategory(String sku) {
        try {
            NativeBridge.NativeDeleteExceptionalCategory(Integer.parseInt(sku));
        } catch (NumberFormatException e) {
            LogcatManager.printLogcat(e);
        }
    }

    @Override
    public void setExceptionFiltering(boolean set) {
        NativeBridge.NativeExceptionFiltering(set);
    }

    @Override
    public void setEmptyPanDetection(boolean set) {
        NativeBridge.NativeSetEmptyPanDetection(set);
    }

    @Override
    public EmptyPanBean registerEmptyScale() {
        return NativeBridge.NativeRegisterEmptyScale();
    }

    @Override
    public void deleteEmptyScale(int[] ids) {
        NativeBridge.NativeDeleteEmptyScale(ids);
    }

    @Override
    public EmptyPanBean[] getEmptyScaleRecords() {
        return NativeBridge.NativeGetEmptyScaleRecords();
    }

    @Override
    public int getFeatureCount(String sku) {
        return NativeBridge.NativeGetFeatureCount(sku);
    }

    @Override
    public void setModelUpgradeCallback(ModelCallback callback) {
        NativeBridge.NativeSetModelUpgradeCallback(callback);
    }

    @Override
    public boolean aiSetNotarize() {
        return NativeBridge.NativeSetNotarize();
    }

    @Override
    public void setDetectionEmptyScaleThreshold(double i) {
        NativeBridge.NativeSetDetectionEmptyScaleThreshold(i);
    }

    @Override
    public double getDetectionEmptyScaleThreshold() {
        return NativeBridge.NativeGetDetectionEmptyScaleThreshold();
    }

    @Override
    public void setIOUThreshold(double threshold) {
        NativeBridge.NativeSetIOUThreshold(threshold);
    }

    @Override
    public double getIOUThreshold() {
        return NativeBridge.NativeGetIOUThreshold();
    }

    @Override
    public void setRecognitionMode(String mode) {
        NativeBridge.NativeSetRecognitionMode(mode);
    }
}
