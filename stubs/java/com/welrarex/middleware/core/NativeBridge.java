// Stands in for the AI middleware SDK's JNI bridge to the native recognition engine, which is not part of this build: no engine is loaded, activation and expiry queries refuse, and no recognition result is produced.
package com.welrarex.middleware.core;

import com.welrarex.middleware.bean.DeviceInfo;
import com.welrarex.middleware.bean.UpgradeInfo;
import com.welrarex.middleware.callback.InitCallback;
import com.welrarex.middleware.callback.ModelCallback;
import com.welrarex.middleware.callback.RecognitionCallback;
import com.welrarex.middleware.callback.SerialDataCallback;
import com.welrarex.middleware.image.ImageData;
import com.welrarex.middlewareInterface.bean.EmptyPanBean;
import com.welrarex.middlewareInterface.bean.ExceptionCategoryBean;
import com.welrarex.middlewareInterface.bean.FeatureInfo;
import com.welrarex.middlewareInterface.bean.IsReadyStateArg;
import com.welrarex.middlewareInterface.bean.Product;
import com.welrarex.middlewareInterface.bean.SerialData;
import com.welrarex.middlewareInterface.bean.XYWHArea;

/**
 * Every method here has a plain Java body and makes no native call. Setters and registrations
 * discard their arguments, and each query returns a fixed value whatever its input: false, null,
 * 0, -1, -2, "0", an empty string, a default DeviceInfo or an empty array. Callers therefore
 * always see the same refusal or empty result, and none of the registered callbacks or the image
 * provider is ever invoked.
 */
public class NativeBridge {

    /**
     * Error code reported for every refused call: the engine is not available.
     */
    public static final int ERROR_NO_ENGINE = -1;

    public interface CameraImageProvider {
        ImageData getImageData();
    }

    public static void NativeSetApi(int api) {
    }

    public static void NativeSetServer(boolean server) {
    }

    public static void NativeSetInitCallback(InitCallback callback) {
    }

    public static void NativeRegGetCameraImageData(CameraImageProvider provider) {
    }

    public static void NativeRegIsReadyStateCallback(RecognitionCallback callback) {
    }

    public static void NativeSetModelUpgradeCallback(ModelCallback callback) {
    }

    public static String NativeGetExpireTime(String path) {
        return "0";
    }

    public static boolean NativeOsaiInit(String serial, String dirPath, String vid, String pid, String key, String appVersion, String mac, Object connectivityManager) {
        return false;
    }

    public static boolean NativeOsaiUnInit() {
        return false;
    }

    public static String NativeGetSdkVersion() {
        return "";
    }

    public static String NativeGetModelVersion() {
        return "";
    }

    /**
     * 0: the device is not activated.
     */
    public static int NativeDeviceIsActivated() {
        return 0;
    }

    public static DeviceInfo NativeGetDeviceInfo() {
        return new DeviceInfo();
    }

    public static DeviceInfo NativeGetHistoryDeviceInfo() {
        return null;
    }

    public static boolean NativeDeviceActivate(String code, String deviceSn, String storeCode, String storeName) {
        return false;
    }

    public static int NativeAppIdActivate(String appId, String key) {
        return -2;
    }

    public static int NativeAndoridGetActivateInfoBeforeInit(String serial, String pid, String mac, String key, String dir, boolean offline) {
        return 0;
    }

    public static boolean NativeRequestTrialPermission() {
        return false;
    }

    public static String NativeGetUpgradeInfoBeforeInit(String serial, String pid, String mac, String key) {
        return null;
    }

    public static UpgradeInfo NativeUpgradeInfo() {
        return null;
    }

    public static int NativeCheckNewModelUpgrade() {
        return 0;
    }

    public static int NativeUpgradeModel() {
        return ERROR_NO_ENGINE;
    }

    public static int NativeGetLastError() {
        return ERROR_NO_ENGINE;
    }

    public static boolean NativeSetShopInfo(String shopName, String shopType, String version) {
        return false;
    }

    public static boolean NativeUnbind() {
        return false;
    }

    public static byte[] NativeGetQRCode(String type) {
        return null;
    }

    public static void NativeSetSN(String sn) {
    }

    public static boolean NativeSetCameraArea(XYWHArea area) {
        return false;
    }

    public static XYWHArea NativeGetCameraArea() {
        return null;
    }

    public static String NativeAiRecognition(int hostId, int mode, byte[] data, int width, int height, int dataType, int colorType) {
        return null;
    }

    public static String NativeAiFastRecognition(byte[] data, int width, int height, int dataType, int colorType) {
        return null;
    }

    public static byte[] NativeVisRecImg(boolean showBox, String areas) {
        return null;
    }

    public static boolean NativeIsReadyState(IsReadyStateArg arg) {
        return false;
    }

    public static String NativeThmbyMultiName(String names, String url) {
        return null;
    }

    public static boolean NativeAiGalleryLearn(String sku, int quality, String skuId, boolean sync) {
        return false;
    }

    /**
     * -1: the engine is not activated.
     */
    public static int NativeAiGalleryPreLearn(Product[] products, int retry) {
        return -1;
    }

    public static boolean NativePreLearn(String bin, String sign) {
        return false;
    }

    public static boolean NativeAiGalleryFastLearn(String sku, String skuId, int[] ids) {
        return false;
    }

    public static String NativeAiGalleryList() {
        return null;
    }

    public static boolean NativeAiGalleryBatchLearn(String dir, int quality) {
        return false;
    }

    public static int AiGalleryBatchLearnProgress() {
        return 0;
    }

    public static boolean NativeAiGalleryDeleteSku(String sku, int mode) {
        return false;
    }

    public static boolean NativeAiGalleryFilterSkus(String[] skus, int mode) {
        return false;
    }

    public static boolean NativeRename(String sku, String to) {
        return false;
    }

    public static String[] NativeGetFastLearnData() {
        return null;
    }

    public static FeatureInfo[] NativeGetGalleryFastInfo(String sku) {
        return null;
    }

    public static boolean NativeDeleteGalleryFastInfo(String sku) {
        return false;
    }

    public static boolean NativeClearGalleryFastInfo(String sku) {
        return false;
    }

    public static void NativeAddFeature(float[] feature, String id, String category, String path, String type, String version) {
    }

    public static String NativeExportFeature(String path) {
        return null;
    }

    public static String NativeExportSkuFeature(String sku, String path) {
        return null;
    }

    public static int NativeUnpackFeature(String path) {
        return ERROR_NO_ENGINE;
    }

    public static String NativeUploadFeature() {
        return null;
    }

    public static int NativeDownloadFeature(String version) {
        return ERROR_NO_ENGINE;
    }

    public static FeatureInfo[] NativeGetFeatureInfo(String sku) {
        return new FeatureInfo[0];
    }

    public static int NativeGetFeatureCount(String sku) {
        return 0;
    }

    public static void NativeDeleteFeatureInfo(String featureId) {
    }

    public static boolean NativeSyncData(String server) {
        return false;
    }

    public static boolean NativeStartShareData(int port) {
        return false;
    }

    public static boolean NativeCloseShareData() {
        return false;
    }

    public static boolean NativeSyncRunning() {
        return false;
    }

    public static String NativeFindonlineDevices(String pid) {
        return null;
    }

    public static boolean NativeEnableEmptyPanDetection() {
        return false;
    }

    public static void NativeSetEmptyPanDetection(boolean enable) {
    }

    public static EmptyPanBean NativeRegisterEmptyScale() {
        return null;
    }

    public static void NativeDeleteEmptyScale(int[] ids) {
    }

    public static EmptyPanBean[] NativeGetEmptyScaleRecords() {
        return new EmptyPanBean[0];
    }

    public static boolean NativeRegisterExceptionalCategory(int category) {
        return false;
    }

    public static ExceptionCategoryBean[] NativeGetExceptionalCategory() {
        return new ExceptionCategoryBean[0];
    }

    public static void NativeDeleteExceptionalCategory(int category) {
    }

    public static void NativeExceptionFiltering(boolean enable) {
    }

    public static boolean NativeSetNotarize() {
        return false;
    }

    public static void NativeSetStaticThreshold(double threshold) {
    }

    public static int NativeGetStaticThreshold() {
        return 0;
    }

    public static void NativeSetDetectionThreshold(double threshold) {
    }

    public static int NativeGetDetectionThreshold() {
        return 0;
    }

    public static void NativeSetDetectionEmptyScaleThreshold(double threshold) {
    }

    public static double NativeGetDetectionEmptyScaleThreshold() {
        return 0;
    }

    public static void NativeSetIOUThreshold(double threshold) {
    }

    public static double NativeGetIOUThreshold() {
        return 0;
    }

    public static void NativeSetRecognitionMode(String mode) {
    }

    public static boolean NativeOpenSerial(String device, int baudRate, int dataBits, int stopBit, int parity, int protocolType) {
        return false;
    }

    public static boolean NativeCloseSerial() {
        return false;
    }

    public static boolean NativeAsyncReadSerialData(SerialDataCallback callback, SerialData data) {
        return false;
    }

    public static boolean NativeExitAsyncReadSerialData() {
        return false;
    }
}
