/*
 * Binder interface for a printer service. Through it a client can start a print, ask for
 * connection status through a callback, and read the paper width and device id. Stub.asInterface
 * returns the local object in the same process, or a Proxy otherwise. The Proxy packs each call
 * into a Parcel with the interface token and a numeric code, and on the receiving side
 * Stub.onTransact unpacks that code back into the matching method. Default is a no-op
 * implementation.
 */
package com.obberia.cpos;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CPosPrinterManager extends IInterface {
    /**
     * This token is written by Proxy and checked by onTransact, so both ends must use the
     * identical string or the calls are rejected.
     */
    String DESCRIPTOR = "com.obberia.cpos.CPosPrinterManager";

    void isPrinterConnected(PrinterStatusCallback printerStatusCallback) throws RemoteException;

    String getDeviceId() throws RemoteException;

    int getPaperWidth() throws RemoteException;

    void startPrint(String str) throws RemoteException;

    public static abstract class Stub extends Binder implements CPosPrinterManager {
        /**
         * These codes are the wire contract. Proxy sends the same numbers as literals (1 to 4), so
         * changing one here without changing the matching transact call sends the request to the
         * wrong method.
         */
        static final int TRANSACTION_getDeviceId = 4;
        static final int TRANSACTION_getPaperWidth = 3;
        static final int TRANSACTION_isPrinterConnected = 2;
        static final int TRANSACTION_startPrint = 1;

        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, CPosPrinterManager.DESCRIPTOR);
        }

        /**
         * A null binder gives null. If queryLocalInterface returns a CPosPrinterManager, the
         * service runs in this process and is called directly; any other binder is wrapped in a
         * Proxy.
         */
        public static CPosPrinterManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(CPosPrinterManager.DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof CPosPrinterManager)) {
                return new Proxy(iBinder);
            }
            return (CPosPrinterManager) queryLocalInterface;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // FIRST_CALL_TRANSACTION is 1, so codes 1 to 4 all fall inside this range and get
            // their interface token checked before any arguments are read.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(CPosPrinterManager.DESCRIPTOR);
            }
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(CPosPrinterManager.DESCRIPTOR);
                return true;
            } else if (code == TRANSACTION_startPrint) {
                startPrint(data.readString());
                reply.writeNoException();
                return true;
            } else if (code == TRANSACTION_isPrinterConnected) {
                // The binder read from the parcel is turned back into a PrinterStatusCallback,
                // which the implementation can call to report the result.
                isPrinterConnected(PrinterStatusCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == TRANSACTION_getPaperWidth) {
                int paperWidth = getPaperWidth();
                reply.writeNoException();
                reply.writeInt(paperWidth);
                return true;
            } else if (code != TRANSACTION_getDeviceId) {
                return super.onTransact(code, data, reply, flags);
            } else {
                String deviceId = getDeviceId();
                reply.writeNoException();
                reply.writeString(deviceId);
                return true;
            }
        }

        private static class Proxy implements CPosPrinterManager {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return CPosPrinterManager.DESCRIPTOR;
            }

            public void startPrint(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CPosPrinterManager.DESCRIPTOR);
                    data.writeString(str);
                    // The flags value 0 makes this a two-way call, so the caller waits for the
                    // reply, and readException rethrows any exception the service reported.
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void isPrinterConnected(PrinterStatusCallback printerStatusCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CPosPrinterManager.DESCRIPTOR);
                    // The callback is sent as a strong binder, which the receiving onTransact
                    // reads with readStrongBinder.
                    data.writeStrongInterface(printerStatusCallback);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int getPaperWidth() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CPosPrinterManager.DESCRIPTOR);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    // The reply must be read in the order the Stub wrote it: the exception status
                    // first, then the int.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getDeviceId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CPosPrinterManager.DESCRIPTOR);
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Each method does nothing or returns null or 0, and asBinder returns null.
     */
    public static class Default implements CPosPrinterManager {
        @Override // com.obberia.cpos.CPosPrinterManager
        public String getDeviceId() throws RemoteException {
            return null;
        }

        @Override // com.obberia.cpos.CPosPrinterManager
        public int getPaperWidth() throws RemoteException {
            return 0;
        }

        @Override // com.obberia.cpos.CPosPrinterManager
        public void isPrinterConnected(PrinterStatusCallback printerStatusCallback) throws RemoteException {
        }

        @Override // com.obberia.cpos.CPosPrinterManager
        public void startPrint(String str) throws RemoteException {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
