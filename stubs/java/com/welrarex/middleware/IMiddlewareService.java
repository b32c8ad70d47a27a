// Stands in for the AI middleware SDK's binder interface of the middleware service that runs the engine in its own process.
package com.welrarex.middleware;

import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.Surface;

import com.welrarex.middlewareInterface.Size;
import com.welrarex.middlewareInterface.bean.FeatureInfo;
import com.welrarex.middlewareInterface.bean.IsReadyStateArg;
import com.welrarex.middlewareInterface.bean.MiddlewareInfo;
import com.welrarex.middlewareInterface.bean.Product;
import com.welrarex.middlewareInterface.bean.RecognizeConfig;
import com.welrarex.middlewareInterface.bean.StoreInfo;
import com.welrarex.middlewareInterface.bean.XYWHArea;

import java.util.List;
import java.util.Map;

/**
 * Binder interface to a service in another process, in the usual AIDL shape: Stub.asInterface
 * hands back the local object when the binder lives in this process and otherwise wraps it in
 * Proxy. Each Proxy method writes the interface token and its arguments into a Parcel, sends them
 * under its TRANSACTION_ code, rethrows any remote exception through readException and then reads
 * the result. Stub.onTransact reads the same fields in the same order, calls the method and writes
 * the reply. A nullable Parcelable travels behind a 1 or 0 flag int, and a boolean travels as 1 or
 * 0.
 */
@SuppressWarnings("unchecked")
public interface IMiddlewareService extends IInterface {

    String DESCRIPTOR = "com.welrarex.middleware.IMiddlewareService";

    int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 0;
    int TRANSACTION_initialize = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 2;
    int TRANSACTION_hasFeature = IBinder.FIRST_CALL_TRANSACTION + 3;
    int TRANSACTION_openUsbDevice = IBinder.FIRST_CALL_TRANSACTION + 4;
    int TRANSACTION_getDefaults = IBinder.FIRST_CALL_TRANSACTION + 5;
    int TRANSACTION_getMode = IBinder.FIRST_CALL_TRANSACTION + 6;
    int TRANSACTION_setSurface = IBinder.FIRST_CALL_TRANSACTION + 7;
    int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 8;
    int TRANSACTION_getBytes = IBinder.FIRST_CALL_TRANSACTION + 9;
    int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION + 10;
    int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 11;
    int TRANSACTION_isRunning = IBinder.FIRST_CALL_TRANSACTION + 12;
    int TRANSACTION_containsKey = IBinder.FIRST_CALL_TRANSACTION + 13;
    int TRANSACTION_autoGetDeviceExpireTime = IBinder.FIRST_CALL_TRANSACTION + 14;
    int TRANSACTION_setOption = IBinder.FIRST_CALL_TRANSACTION + 15;
    int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 16;
    int TRANSACTION_getNames = IBinder.FIRST_CALL_TRANSACTION + 17;
    int TRANSACTION_getStrings = IBinder.FIRST_CALL_TRANSACTION + 18;
    int TRANSACTION_listAll = IBinder.FIRST_CALL_TRANSACTION + 19;
    int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION + 20;
    int TRANSACTION_getCount = IBinder.FIRST_CALL_TRANSACTION + 21;
    int TRANSACTION_flush = IBinder.FIRST_CALL_TRANSACTION + 22;
    int TRANSACTION_setEnabled = IBinder.FIRST_CALL_TRANSACTION + 23;
    int TRANSACTION_getSize = IBinder.FIRST_CALL_TRANSACTION + 24;
    int TRANSACTION_setArea = IBinder.FIRST_CALL_TRANSACTION + 25;
    int TRANSACTION_getId = IBinder.FIRST_CALL_TRANSACTION + 26;
    int TRANSACTION_isReady = IBinder.FIRST_CALL_TRANSACTION + 27;
    int TRANSACTION_isBusy = IBinder.FIRST_CALL_TRANSACTION + 28;
    int TRANSACTION_getVersionName = IBinder.FIRST_CALL_TRANSACTION + 29;
    int TRANSACTION_getBitmap = IBinder.FIRST_CALL_TRANSACTION + 30;
    int TRANSACTION_getPreview = IBinder.FIRST_CALL_TRANSACTION + 31;
    int TRANSACTION_enableFeature = IBinder.FIRST_CALL_TRANSACTION + 32;
    int TRANSACTION_setName = IBinder.FIRST_CALL_TRANSACTION + 33;
    int TRANSACTION_recognize = IBinder.FIRST_CALL_TRANSACTION + 34;
    int TRANSACTION_setReadyState = IBinder.FIRST_CALL_TRANSACTION + 35;
    int TRANSACTION_updateProducts = IBinder.FIRST_CALL_TRANSACTION + 36;
    int TRANSACTION_setTimeout = IBinder.FIRST_CALL_TRANSACTION + 37;
    int TRANSACTION_deleteKey = IBinder.FIRST_CALL_TRANSACTION + 38;
    int TRANSACTION_recognizeBitmap = IBinder.FIRST_CALL_TRANSACTION + 39;
    int TRANSACTION_getIndex = IBinder.FIRST_CALL_TRANSACTION + 40;
    int TRANSACTION_bindKey = IBinder.FIRST_CALL_TRANSACTION + 41;
    int TRANSACTION_checkAuth = IBinder.FIRST_CALL_TRANSACTION + 42;
    int TRANSACTION_recognizeWithConfig = IBinder.FIRST_CALL_TRANSACTION + 43;
    int TRANSACTION_hasKey = IBinder.FIRST_CALL_TRANSACTION + 44;
    int TRANSACTION_clear = IBinder.FIRST_CALL_TRANSACTION + 45;
    int TRANSACTION_removeFeature = IBinder.FIRST_CALL_TRANSACTION + 46;
    int TRANSACTION_listKeys = IBinder.FIRST_CALL_TRANSACTION + 47;
    int TRANSACTION_addFeature = IBinder.FIRST_CALL_TRANSACTION + 48;
    int TRANSACTION_getFeatures = IBinder.FIRST_CALL_TRANSACTION + 49;
    int TRANSACTION_isInitialized = IBinder.FIRST_CALL_TRANSACTION + 50;
    int TRANSACTION_setMode = IBinder.FIRST_CALL_TRANSACTION + 51;
    int TRANSACTION_isSupported = IBinder.FIRST_CALL_TRANSACTION + 52;
    int TRANSACTION_getStoreInfo = IBinder.FIRST_CALL_TRANSACTION + 53;
    int TRANSACTION_verify = IBinder.FIRST_CALL_TRANSACTION + 54;
    int TRANSACTION_openSession = IBinder.FIRST_CALL_TRANSACTION + 55;
    int TRANSACTION_getMiddlewareInfo = IBinder.FIRST_CALL_TRANSACTION + 56;
    int TRANSACTION_getArea = IBinder.FIRST_CALL_TRANSACTION + 57;
    int TRANSACTION_queryMapped = IBinder.FIRST_CALL_TRANSACTION + 58;

    void registerListener(MiddlewareEventCallback2 listener) throws RemoteException;

    void initialize(String productCode, String timeoutCycle, String deviceName, String version, RemoteActiveCallback callback) throws RemoteException;

    void reset() throws RemoteException;

    boolean hasFeature(int rule) throws RemoteException;

    boolean openUsbDevice(UsbDevice usbDevice) throws RemoteException;

    String[] getDefaults() throws RemoteException;

    int getMode() throws RemoteException;

    boolean setSurface(Surface surface) throws RemoteException;

    void pause() throws RemoteException;

    byte[] getBytes() throws RemoteException;

    void start() throws RemoteException;

    void stop() throws RemoteException;

    boolean isRunning() throws RemoteException;

    boolean containsKey(String productId) throws RemoteException;

    void autoGetDeviceExpireTime(Bundle bundle) throws RemoteException;

    void setParams(Bundle bundle) throws RemoteException;

    void setOption(String salt, String salt2) throws RemoteException;

    void release() throws RemoteException;

    String[] getNames() throws RemoteException;

    String[] getStrings(String key, String iv, boolean isKeyToSave) throws RemoteException;

    String[] listAll() throws RemoteException;

    int getStatus() throws RemoteException;

    int getCount() throws RemoteException;

    void flush() throws RemoteException;

    void setEnabled(boolean enable) throws RemoteException;

    Size getSize() throws RemoteException;

    boolean setArea(XYWHArea corpRect) throws RemoteException;

    String getId() throws RemoteException;

    boolean isReady() throws RemoteException;

    boolean isBusy() throws RemoteException;

    String getVersionName() throws RemoteException;

    Bitmap getBitmap() throws RemoteException;

    Bitmap getPreview() throws RemoteException;

    boolean enableFeature(String productId) throws RemoteException;

    void setName(String name) throws RemoteException;

    String[] recognize(RecognizeConfig recognizeConfig) throws RemoteException;

    void setReadyState(IsReadyStateArg isReadyStateArg) throws RemoteException;

    void updateProducts(List<Product> products) throws RemoteException;

    void setTimeout(int timeout) throws RemoteException;

    void deleteKey(String productId) throws RemoteException;

    boolean recognizeBitmap(String productName, Bitmap bitmap, boolean preload) throws RemoteException;

    int getIndex() throws RemoteException;

    boolean bindKey(String key, String info) throws RemoteException;

    boolean checkAuth(String productName, String path) throws RemoteException;

    String[] recognizeWithConfig(Bitmap map, RecognizeConfig cfg) throws RemoteException;

    boolean hasKey(String productName) throws RemoteException;

    void clear() throws RemoteException;

    void removeFeature(String productName) throws RemoteException;

    List<String> listKeys() throws RemoteException;

    void addFeature(FeatureInfo featureInfo) throws RemoteException;

    List<FeatureInfo> getFeatures(String productName) throws RemoteException;

    boolean isInitialized() throws RemoteException;

    int setMode(boolean active) throws RemoteException;

    boolean isSupported(String appId) throws RemoteException;

    StoreInfo getStoreInfo() throws RemoteException;

    int verify(String storeUrl, String username, String appKey) throws RemoteException;

    int openSession(String productId, boolean canRetry) throws RemoteException;

    MiddlewareInfo getMiddlewareInfo() throws RemoteException;

    XYWHArea getArea() throws RemoteException;

    Map<String, String> queryMapped(List<String> keys, String notificationDesc, boolean uploadResult) throws RemoteException;

    abstract class Stub extends Binder implements IMiddlewareService {

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMiddlewareService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMiddlewareService) {
                return (IMiddlewareService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * setParams is the client's name for the autoGetDeviceExpireTime transaction.
         */
        @Override
        public void setParams(Bundle bundle) throws RemoteException {
            autoGetDeviceExpireTime(bundle);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    MiddlewareEventCallback2 _arg0 = com.welrarex.middleware.MiddlewareEventCallback2.Stub.asInterface(data.readStrongBinder());
                    this.registerListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_initialize: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    RemoteActiveCallback _arg4 = com.welrarex.middleware.RemoteActiveCallback.RemoteActiveCallbackStub.asInterface(data.readStrongBinder());
                    this.initialize(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reset();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_hasFeature: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    boolean _result = this.hasFeature(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_openUsbDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    UsbDevice _arg0 = data.readInt() != 0 ? UsbDevice.CREATOR.createFromParcel(data) : null;
                    boolean _result = this.openUsbDevice(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getDefaults: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _result = this.getDefaults();
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_getMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getMode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setSurface: {
                    data.enforceInterface(DESCRIPTOR);
                    Surface _arg0 = data.readInt() != 0 ? Surface.CREATOR.createFromParcel(data) : null;
                    boolean _result = this.setSurface(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBytes: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result = this.getBytes();
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_start: {
                    data.enforceInterface(DESCRIPTOR);
                    this.start();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isRunning: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isRunning();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_containsKey: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.containsKey(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_autoGetDeviceExpireTime: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.autoGetDeviceExpireTime(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOption: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.setOption(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_release: {
                    data.enforceInterface(DESCRIPTOR);
                    this.release();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNames: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _result = this.getNames();
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_getStrings: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _arg2 = data.readInt() != 0;
                    String[] _result = this.getStrings(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_listAll: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _result = this.listAll();
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_getStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_flush: {
                    data.enforceInterface(DESCRIPTOR);
                    this.flush();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    this.setEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSize: {
                    data.enforceInterface(DESCRIPTOR);
                    Size _result = this.getSize();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setArea: {
                    data.enforceInterface(DESCRIPTOR);
                    XYWHArea _arg0 = data.readInt() != 0 ? XYWHArea.CREATOR.createFromParcel(data) : null;
                    boolean _result = this.setArea(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isReady: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isReady();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isBusy: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isBusy();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getVersionName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getVersionName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getBitmap: {
                    data.enforceInterface(DESCRIPTOR);
                    Bitmap _result = this.getBitmap();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getPreview: {
                    data.enforceInterface(DESCRIPTOR);
                    Bitmap _result = this.getPreview();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_enableFeature: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.enableFeature(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.setName(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_recognize: {
                    data.enforceInterface(DESCRIPTOR);
                    RecognizeConfig _arg0 = data.readInt() != 0 ? RecognizeConfig.CREATOR.createFromParcel(data) : null;
                    String[] _result = this.recognize(_arg0);
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_setReadyState: {
                    data.enforceInterface(DESCRIPTOR);
                    IsReadyStateArg _arg0 = data.readInt() != 0 ? IsReadyStateArg.CREATOR.createFromParcel(data) : null;
                    this.setReadyState(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateProducts: {
                    data.enforceInterface(DESCRIPTOR);
                    List<Product> _arg0 = data.createTypedArrayList(Product.CREATOR);
                    this.updateProducts(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTimeout: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setTimeout(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteKey: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.deleteKey(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_recognizeBitmap: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    Bitmap _arg1 = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null;
                    boolean _arg2 = data.readInt() != 0;
                    boolean _result = this.recognizeBitmap(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getIndex();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_bindKey: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _result = this.bindKey(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_checkAuth: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _result = this.checkAuth(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_recognizeWithConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    Bitmap _arg0 = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null;
                    RecognizeConfig _arg1 = data.readInt() != 0 ? RecognizeConfig.CREATOR.createFromParcel(data) : null;
                    String[] _result = this.recognizeWithConfig(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_hasKey: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.hasKey(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_clear: {
                    data.enforceInterface(DESCRIPTOR);
                    this.clear();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeFeature: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.removeFeature(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_listKeys: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _result = this.listKeys();
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_addFeature: {
                    data.enforceInterface(DESCRIPTOR);
                    FeatureInfo _arg0 = data.readInt() != 0 ? FeatureInfo.CREATOR.createFromParcel(data) : null;
                    this.addFeature(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getFeatures: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    List<FeatureInfo> _result = this.getFeatures(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_isInitialized: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isInitialized();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setMode: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    int _result = this.setMode(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isSupported: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.isSupported(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getStoreInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    StoreInfo _result = this.getStoreInfo();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_verify: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    int _result = this.verify(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_openSession: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _arg1 = data.readInt() != 0;
                    int _result = this.openSession(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getMiddlewareInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    MiddlewareInfo _result = this.getMiddlewareInfo();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getArea: {
                    data.enforceInterface(DESCRIPTOR);
                    XYWHArea _result = this.getArea();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_queryMapped: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _arg0 = data.createStringArrayList();
                    String _arg1 = data.readString();
                    boolean _arg2 = data.readInt() != 0;
                    Map<String, String> _result = this.queryMapped(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeMap(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMiddlewareService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerListener(MiddlewareEventCallback2 listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void initialize(String productCode, String timeoutCycle, String deviceName, String version, RemoteActiveCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(productCode);
                    _data.writeString(timeoutCycle);
                    _data.writeString(deviceName);
                    _data.writeString(version);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_initialize, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_reset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean hasFeature(int rule) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(rule);
                    remote.transact(TRANSACTION_hasFeature, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean openUsbDevice(UsbDevice usbDevice) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (usbDevice != null) {
                        _data.writeInt(1);
                        usbDevice.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_openUsbDevice, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String[] getDefaults() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDefaults, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getMode, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setSurface(Surface surface) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (surface != null) {
                        _data.writeInt(1);
                        surface.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_setSurface, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_pause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] getBytes() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getBytes, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void start() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_start, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_stop, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isRunning() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isRunning, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean containsKey(String productId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(productId);
                    remote.transact(TRANSACTION_containsKey, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void autoGetDeviceExpireTime(Bundle bundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_autoGetDeviceExpireTime, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setParams(Bundle bundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_autoGetDeviceExpireTime, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOption(String salt, String salt2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(salt);
                    _data.writeString(salt2);
                    remote.transact(TRANSACTION_setOption, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_release, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String[] getNames() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getNames, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String[] getStrings(String key, String iv, boolean isKeyToSave) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(iv);
                    _data.writeInt(isKeyToSave ? 1 : 0);
                    remote.transact(TRANSACTION_getStrings, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String[] listAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_listAll, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getStatus, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCount, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void flush() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_flush, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setEnabled(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    remote.transact(TRANSACTION_setEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Size getSize() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSize, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? Size.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setArea(XYWHArea corpRect) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (corpRect != null) {
                        _data.writeInt(1);
                        corpRect.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_setArea, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getId, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isReady, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isBusy() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isBusy, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getVersionName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getVersionName, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bitmap getBitmap() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getBitmap, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bitmap getPreview() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPreview, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean enableFeature(String productId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(productId);
                    remote.transact(TRANSACTION_enableFeature, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setName(String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    remote.transact(TRANSACTION_setName, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String[] recognize(RecognizeConfig recognizeConfig) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (recognizeConfig != null) {
                        _data.writeInt(1);
                        recognizeConfig.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_recognize, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setReadyState(IsReadyStateArg isReadyStateArg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (isReadyStateArg != null) {
                        _data.writeInt(1);
                        isReadyStateArg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_setReadyState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateProducts(List<Product> products) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(products);
                    remote.transact(TRANSACTION_updateProducts, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTimeout(int timeout) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(timeout);
                    remote.transact(TRANSACTION_setTimeout, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteKey(String productId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(productId);
                    remote.transact(TRANSACTION_deleteKey, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean recognizeBitmap(String productName, Bitmap bitmap, boolean preload) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(productName);
                    if (bitmap != null) {
                        _data.writeInt(1);
                        bitmap.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(preload ? 1 : 0);
                    remote.transact(TRANSACTION_recognizeBitmap, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getIndex() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getIndex, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean bindKey(String key, String info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(info);
                    remote.transact(TRANSACTION_bindKey, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean checkAuth(String productName, String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(productName);
                    _data.writeString(path);
                    remote.transact(TRANSACTION_checkAuth, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String[] recognizeWithConfig(Bitmap map, RecognizeConfig cfg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (map != null) {
                        _data.writeInt(1);
                        map.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (cfg != null) {
                        _data.writeInt(1);
                        cfg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_recognizeWithConfig, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean hasKey(String productName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(productName);
                    remote.transact(TRANSACTION_hasKey, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clear() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_clear, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeFeature(String productName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(productName);
                    remote.transact(TRANSACTION_removeFeature, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> listKeys() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_listKeys, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addFeature(FeatureInfo featureInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (featureInfo != null) {
                        _data.writeInt(1);
                        featureInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_addFeature, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<FeatureInfo> getFeatures(String productName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(productName);
                    remote.transact(TRANSACTION_getFeatures, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(FeatureInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isInitialized() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isInitialized, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setMode(boolean active) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(active ? 1 : 0);
                    remote.transact(TRANSACTION_setMode, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSupported(String appId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    remote.transact(TRANSACTION_isSupported, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public StoreInfo getStoreInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getStoreInfo, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? StoreInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int verify(String storeUrl, String username, String appKey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(storeUrl);
                    _data.writeString(username);
                    _data.writeString(appKey);
                    remote.transact(TRANSACTION_verify, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int openSession(String productId, boolean canRetry) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(productId);
                    _data.writeInt(canRetry ? 1 : 0);
                    remote.transact(TRANSACTION_openSession, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public MiddlewareInfo getMiddlewareInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getMiddlewareInfo, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? MiddlewareInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public XYWHArea getArea() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getArea, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? XYWHArea.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Map<String, String> queryMapped(List<String> keys, String notificationDesc, boolean uploadResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(keys);
                    _data.writeString(notificationDesc);
                    _data.writeInt(uploadResult ? 1 : 0);
                    remote.transact(TRANSACTION_queryMapped, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
