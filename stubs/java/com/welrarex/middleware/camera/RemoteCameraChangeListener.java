// Stands in for the AI middleware SDK's binder listener for camera changes in the camera service process.
package com.welrarex.middleware.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteCameraChangeListener extends IInterface {

    String DESCRIPTOR = "com.welrarex.middleware.camera.RemoteCameraChangeListener";

    int TRANSACTION_onCameraChange = IBinder.FIRST_CALL_TRANSACTION + 0;

    void onCameraChange(boolean openState) throws RemoteException;

    abstract class RemoteCameraChangeListenerStub extends Binder implements RemoteCameraChangeListener {

        public RemoteCameraChangeListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static RemoteCameraChangeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RemoteCameraChangeListener) {
                return (RemoteCameraChangeListener) iin;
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
                case TRANSACTION_onCameraChange: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    this.onCameraChange(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements RemoteCameraChangeListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onCameraChange(boolean openState) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(openState ? 1 : 0);
                    remote.transact(TRANSACTION_onCameraChange, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
