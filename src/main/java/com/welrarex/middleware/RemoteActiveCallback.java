/*
 * Binder interface that carries one activation result code between processes. The stub receives
 * transaction 1 on the receiving side and calls onActive with the int it reads. asInterface
 * returns the local object in the same process or wraps a remote binder in a proxy. The proxy
 * writes the interface token and then the code, sends transaction 1 synchronously and rethrows any
 * exception the other side reported.
 */
package com.welrarex.middleware;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 远程激活回调
 */
public interface RemoteActiveCallback extends IInterface {
    void onActive(int code) throws RemoteException;

    /**
     * Subclass this and implement onActive to receive activation results.
     */
    abstract class RemoteActiveCallbackStub extends Binder implements RemoteActiveCallback {
        public RemoteActiveCallbackStub() {
            // Lets queryLocalInterface find this object, so asInterface returns it in the same
            // process.
            this.attachInterface(this, "com.welrarex.middleware.IActiveCallback");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is the only custom transaction. INTERFACE_TRANSACTION answers descriptor
            // queries, and any other code falls through to Binder's default handling.
            switch (code) {
                case 1:
                    // Token first, then the int, in the order the proxy writes them.
                    data.enforceInterface("com.welrarex.middleware.IActiveCallback");
                    this.onActive(data.readInt());
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.welrarex.middleware.IActiveCallback");
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static RemoteActiveCallback getDefaultImpl() {
            return null;
        }

        public static RemoteActiveCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface("com.welrarex.middleware.IActiveCallback");
            if (iIn != null && iIn instanceof RemoteActiveCallback) {
                return (RemoteActiveCallback) iIn;
            }
            // Otherwise the binder belongs to another process, and every onActive call becomes a
            // transaction.
            return new RemoteActiveCallbackProxy(obj);
        }

        private static class RemoteActiveCallbackProxy implements RemoteActiveCallback {

            private IBinder remote;

            RemoteActiveCallbackProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onActive(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.welrarex.middleware.IActiveCallback");
                    data.writeInt(code);
                    // Flags 0 makes the call wait for the reply, so readException can rethrow an
                    // exception raised by the receiver.
                    if (!remote.transact(1, data, reply, 0)) {
                        getDefaultImpl();
                    }
                    reply.readException();
                } finally {
                    // Parcels come from a pool and are returned here even if transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
