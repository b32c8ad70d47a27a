package com.obberia.cpos;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to a printer service. Stub and Proxy must agree on the transaction codes 1 to 4
 * and on the order in which arguments are written.
 */
public interface CPosPrinterManager extends IInterface {
    String DESCRIPTOR = "com.obberia.cpos.CPosPrinterManager";

    void isPrinterConnected(PrinterStatusCallback printerStatusCallback) throws RemoteException;

    String getDeviceId() throws RemoteException;

    int getPaperWidth() throws RemoteException;

    void startPrint(String str) throws RemoteException;

    /**
     * Service-side base; the implementer supplies the four methods.
     */
    public static abstract class Stub extends Binder implements CPosPrinterManager {
        /**
         * The Proxy hard-codes these same numbers, so renumbering here alone breaks calls.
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
         * Returns null for a null binder, the local object when caller and service share a
         * process, otherwise a Proxy that marshals each call.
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

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Codes 1 to 0xFFFFFF are the user call range; the caller's interface token is checked
            // before any argument is read.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface(CPosPrinterManager.DESCRIPTOR);
            }
            // INTERFACE_TRANSACTION: replies with the descriptor instead of dispatching a method.
            if (i == 1598968902) {
                parcel2.writeString(CPosPrinterManager.DESCRIPTOR);
                return true;
            } else if (i == 1) {
                startPrint(parcel.readString());
                parcel2.writeNoException();
                return true;
            } else if (i == 2) {
                isPrinterConnected(PrinterStatusCallback.Stub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            } else if (i == 3) {
                int paperWidth = getPaperWidth();
                parcel2.writeNoException();
                parcel2.writeInt(paperWidth);
                return true;
            } else if (i != 4) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                String deviceId = getDeviceId();
                parcel2.writeNoException();
                parcel2.writeString(deviceId);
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

            /**
             * Writes the token and then the string, in the order onTransact reads them back.
             */
            public void startPrint(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(CPosPrinterManager.DESCRIPTOR);
                    obtain.writeString(str);
                    this.mRemote.transact(1, obtain, obtain2, 0);
                    // Rethrows an exception raised by the service.
                    obtain2.readException();
                } finally {
                    // Both parcels are recycled even when the transaction throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void isPrinterConnected(PrinterStatusCallback printerStatusCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(CPosPrinterManager.DESCRIPTOR);
                    // A null callback is sent as a null binder, and asInterface on the service
                    // side then yields null.
                    obtain.writeStrongInterface(printerStatusCallback);
                    this.mRemote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public int getPaperWidth() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(CPosPrinterManager.DESCRIPTOR);
                    this.mRemote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public String getDeviceId() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(CPosPrinterManager.DESCRIPTOR);
                    this.mRemote.transact(4, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation returning null or 0; asBinder is null, so it cannot be sent across
     * processes.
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
