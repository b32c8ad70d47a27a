// Stands in for the AI middleware SDK's binder interface of the camera service (preview, frames, brightness, zoom).
package com.welrarex.middleware.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.Surface;

public interface RemoteCameraBinder extends IInterface {

    String DESCRIPTOR = "com.welrarex.middleware.camera.RemoteCameraBinder";

    int TRANSACTION_startPreview = IBinder.FIRST_CALL_TRANSACTION + 0;
    int TRANSACTION_configureSurface = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_addCameraChangeListener = IBinder.FIRST_CALL_TRANSACTION + 2;
    int TRANSACTION_setCameraCallback = IBinder.FIRST_CALL_TRANSACTION + 3;
    int TRANSACTION_getSurface = IBinder.FIRST_CALL_TRANSACTION + 4;
    int TRANSACTION_setCameraSize = IBinder.FIRST_CALL_TRANSACTION + 5;
    int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 6;
    int TRANSACTION_getPreviewWidth = IBinder.FIRST_CALL_TRANSACTION + 7;
    int TRANSACTION_getPreviewHeight = IBinder.FIRST_CALL_TRANSACTION + 8;
    int TRANSACTION_readFrame = IBinder.FIRST_CALL_TRANSACTION + 9;
    int TRANSACTION_isRunning = IBinder.FIRST_CALL_TRANSACTION + 10;
    int TRANSACTION_setMode = IBinder.FIRST_CALL_TRANSACTION + 11;
    int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION + 12;
    int TRANSACTION_setZoom = IBinder.FIRST_CALL_TRANSACTION + 13;
    int TRANSACTION_getZoom = IBinder.FIRST_CALL_TRANSACTION + 14;
    int TRANSACTION_getMaxZoom = IBinder.FIRST_CALL_TRANSACTION + 15;
    int TRANSACTION_setRotation = IBinder.FIRST_CALL_TRANSACTION + 16;
    int TRANSACTION_getRotation = IBinder.FIRST_CALL_TRANSACTION + 17;
    int TRANSACTION_removePreviewDisplay = IBinder.FIRST_CALL_TRANSACTION + 18;

    void startPreview(Surface surface, int vendorId, int productId, int selectionRule, int brightness, int api, int openMode, String serviceKey) throws RemoteException;

    boolean configureSurface(Surface surface, boolean showSurface) throws RemoteException;

    void addCameraChangeListener(RemoteCameraChangeListener listener) throws RemoteException;

    void setCameraCallback(LogcatCallback callback) throws RemoteException;

    Surface getSurface() throws RemoteException;

    void setCameraSize(int width, int height) throws RemoteException;

    void release() throws RemoteException;

    int getPreviewWidth() throws RemoteException;

    int getPreviewHeight() throws RemoteException;

    byte[] readFrame() throws RemoteException;

    boolean isRunning() throws RemoteException;

    void setMode(int status) throws RemoteException;

    int getStatus() throws RemoteException;

    void setZoom(int ratio) throws RemoteException;

    int getZoom() throws RemoteException;

    int getMaxZoom() throws RemoteException;

    boolean setRotation(int value) throws RemoteException;

    int getRotation() throws RemoteException;

    void removePreviewDisplay(Surface surface) throws RemoteException;

    abstract class RemoteCameraBinderStub extends Binder implements RemoteCameraBinder {

        public RemoteCameraBinderStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static RemoteCameraBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RemoteCameraBinder) {
                return (RemoteCameraBinder) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_startPreview: {
                    data.enforceInterface(DESCRIPTOR);
                    Surface _arg0 = data.readInt() != 0 ? Surface.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    int _arg5 = data.readInt();
                    int _arg6 = data.readInt();
                    String _arg7 = data.readString();
                    this.startPreview(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_configureSurface: {
                    data.enforceInterface(DESCRIPTOR);
                    Surface _arg0 = data.readInt() != 0 ? Surface.CREATOR.createFromParcel(data) : null;
                    boolean _arg1 = data.readInt() != 0;
                    boolean _result = this.configureSurface(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_addCameraChangeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    RemoteCameraChangeListener _arg0 = RemoteCameraChangeListener.RemoteCameraChangeListenerStub.asInterface(data.readStrongBinder());
                    this.addCameraChangeListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCameraCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    LogcatCallback _arg0 = LogcatCallback.LogcatCallbackStub.asInterface(data.readStrongBinder());
                    this.setCameraCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSurface: {
                    data.enforceInterface(DESCRIPTOR);
                    Surface _result = this.getSurface();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setCameraSize: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setCameraSize(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_release: {
                    data.enforceInterface(DESCRIPTOR);
                    this.release();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPreviewWidth: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getPreviewWidth();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getPreviewHeight: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getPreviewHeight();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_readFrame: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result = this.readFrame();
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_isRunning: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isRunning();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setZoom: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setZoom(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getZoom: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getZoom();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getMaxZoom: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getMaxZoom();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setRotation: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    boolean _result = this.setRotation(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getRotation: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getRotation();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_removePreviewDisplay: {
                    data.enforceInterface(DESCRIPTOR);
                    Surface _arg0 = data.readInt() != 0 ? Surface.CREATOR.createFromParcel(data) : null;
                    this.removePreviewDisplay(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements RemoteCameraBinder {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void startPreview(Surface surface, int vendorId, int productId, int selectionRule, int brightness, int api, int openMode, String serviceKey) throws RemoteException {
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
                    _data.writeInt(vendorId);
                    _data.writeInt(productId);
                    _data.writeInt(selectionRule);
                    _data.writeInt(brightness);
                    _data.writeInt(api);
                    _data.writeInt(openMode);
                    _data.writeString(serviceKey);
                    remote.transact(TRANSACTION_startPreview, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean configureSurface(Surface surface, boolean showSurface) throws RemoteException {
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
                    _data.writeInt(showSurface ? 1 : 0);
                    remote.transact(TRANSACTION_configureSurface, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addCameraChangeListener(RemoteCameraChangeListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_addCameraChangeListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCameraCallback(LogcatCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_setCameraCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Surface getSurface() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSurface, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? Surface.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCameraSize(int width, int height) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(width);
                    _data.writeInt(height);
                    remote.transact(TRANSACTION_setCameraSize, _data, _reply, 0);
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
            public int getPreviewWidth() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPreviewWidth, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getPreviewHeight() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPreviewHeight, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] readFrame() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_readFrame, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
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
            public void setMode(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    remote.transact(TRANSACTION_setMode, _data, _reply, 0);
                    _reply.readException();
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
            public void setZoom(int ratio) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(ratio);
                    remote.transact(TRANSACTION_setZoom, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getZoom() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getZoom, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getMaxZoom() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getMaxZoom, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setRotation(int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    remote.transact(TRANSACTION_setRotation, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getRotation() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getRotation, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removePreviewDisplay(Surface surface) throws RemoteException {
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
                    remote.transact(TRANSACTION_removePreviewDisplay, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
