/*
 * Binder interface for a printer status reply that has two outcomes: onSuccess without data, or
 * onFailure with a message string. It follows the same Stub, Proxy and Default pattern as
 * CPosPrinterManager, which passes an instance of it to isPrinterConnected. Stub.onTransact maps
 * incoming codes to the methods, while Proxy writes the interface token and the code for calls
 * made across processes.
 */
package com.obberia.cpos;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PrinterStatusCallback extends IInterface {
    String DESCRIPTOR = "com.obberia.cpos.PrinterStatusCallback";

    void onFailure(String str) throws RemoteException;

    void onSuccess() throws RemoteException;

    public static abstract class Stub extends Binder implements PrinterStatusCallback {
        /**
         * Proxy uses the literals 1 and 2 for these codes, so the two sides must be changed
         * together.
         */
        static final int TRANSACTION_onFailure = 2;
        static final int TRANSACTION_onSuccess = 1;

        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, PrinterStatusCallback.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it is local, and a Proxy for a
         * remote binder.
         */
        public static PrinterStatusCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(PrinterStatusCallback.DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof PrinterStatusCallback)) {
                return new Proxy(iBinder);
            }
            return (PrinterStatusCallback) queryLocalInterface;
        }

        /**
         * The token is checked for both codes 1 and 2. Code 1 is handled directly, code 2 falls to
         * the final else branch, and every other code goes to Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(PrinterStatusCallback.DESCRIPTOR);
            }
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(PrinterStatusCallback.DESCRIPTOR);
                return true;
            } else if (code == TRANSACTION_onSuccess) {
                onSuccess();
                reply.writeNoException();
                return true;
            } else if (code != TRANSACTION_onFailure) {
                return super.onTransact(code, data, reply, flags);
            } else {
                onFailure(data.readString());
                reply.writeNoException();
                return true;
            }
        }

        /**
         * Wraps a remote callback binder. Each call is two-way (flags 0), and both Parcels are
         * recycled in finally.
         */
        private static class Proxy implements PrinterStatusCallback {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return PrinterStatusCallback.DESCRIPTOR;
            }

            public void onSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStatusCallback.DESCRIPTOR);
                    // No arguments are written after the token, which matches onTransact reading
                    // nothing for code 1.
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onFailure(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStatusCallback.DESCRIPTOR);
                    data.writeString(str);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Both callbacks do nothing and asBinder returns null, so this object cannot be sent through a
     * Parcel as a live binder.
     */
    public static class Default implements PrinterStatusCallback {
        @Override // com.obberia.cpos.PrinterStatusCallback
        public void onFailure(String str) throws RemoteException {
        }

        @Override // com.obberia.cpos.PrinterStatusCallback
        public void onSuccess() throws RemoteException {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
