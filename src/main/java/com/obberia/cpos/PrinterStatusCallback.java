package com.obberia.cpos;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback through which the printer service reports the outcome; codes 1 and 2 must match between
 * Stub and Proxy.
 */
public interface PrinterStatusCallback extends IInterface {
    String DESCRIPTOR = "com.obberia.cpos.PrinterStatusCallback";

    void onFailure(String str) throws RemoteException;

    void onSuccess() throws RemoteException;

    /**
     * Receiving side; the implementer supplies onSuccess and onFailure.
     */
    public static abstract class Stub extends Binder implements PrinterStatusCallback {
        static final int TRANSACTION_onFailure = 2;
        static final int TRANSACTION_onSuccess = 1;

        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, PrinterStatusCallback.DESCRIPTOR);
        }

        /**
         * Null binder gives null; the same process gets the local object, otherwise a Proxy.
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

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Codes 1 to 0xFFFFFF require the caller's interface token before any argument is
            // read.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface(PrinterStatusCallback.DESCRIPTOR);
            }
            // INTERFACE_TRANSACTION: answers with the descriptor.
            if (i == 1598968902) {
                parcel2.writeString(PrinterStatusCallback.DESCRIPTOR);
                return true;
            } else if (i == 1) {
                onSuccess();
                parcel2.writeNoException();
                return true;
            } else if (i != 2) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                onFailure(parcel.readString());
                parcel2.writeNoException();
                return true;
            }
        }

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

            /**
             * Blocks until the receiver returns, since flags are 0, not one-way.
             */
            public void onSuccess() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(PrinterStatusCallback.DESCRIPTOR);
                    this.mRemote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The message string is the only argument and is read back with readString.
             */
            public void onFailure(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(PrinterStatusCallback.DESCRIPTOR);
                    obtain.writeString(str);
                    this.mRemote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    /**
     * Silent implementation that ignores both outcomes; asBinder is null.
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
