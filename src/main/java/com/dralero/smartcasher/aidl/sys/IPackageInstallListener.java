/*
 * Defines the callback through which a package install reports its outcome: one method for success
 * with a package name, and one for failure with an error code and a description. An implementation
 * extends Stub. When it is passed across processes, the receiving side gets a Proxy from
 * asInterface, and its calls arrive in onTransact, which reads the arguments in the order Proxy
 * wrote them.
 */
package com.dralero.smartcasher.aidl.sys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPackageInstallListener extends IInterface{

    void onInstallFinished(String pkg) throws RemoteException;

    void onInstallError(int errcode, String errdes) throws RemoteException;

    abstract class Stub extends Binder implements IPackageInstallListener{
        /**
         * Token checked by onTransact for both callbacks; it is also the key for the local lookup
         * in asInterface.
         */
        private static final String DESCRIPTOR = "com.dralero.smartcasher.aidl.sys.IPackageInstallListener";
        static final int TRANSACTION_onInstallFinished = 1;
        static final int TRANSACTION_onInstallError = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the listener itself when it lives in this process, so callbacks become direct
         * calls; otherwise returns a Proxy.
         */
        public static IPackageInstallListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IPackageInstallListener) {
                return (IPackageInstallListener) iInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            switch (code) {
                case TRANSACTION_onInstallFinished:{
                    data.enforceInterface(DESCRIPTOR);
                    this.onInstallFinished(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInstallError:{
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the int is read before the
                    // string, matching Proxy's write order; swapping either side garbles both
                    // values.
                    this.onInstallError(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION:{
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Other codes go to Binder's default handling.
            return super.onTransact(code,data,reply,flag);
        }

        /**
         * Forwards each callback over mRemote as a blocking transaction (flag 0) and rethrows any
         * exception the receiver reported.
         */
        private static class Proxy implements IPackageInstallListener{
            private IBinder mRemote;

            Proxy(IBinder iBinder){
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onInstallFinished(String pkg) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                    request.writeInterfaceToken(DESCRIPTOR);
                    request.writeString(pkg);
                    mRemote.transact(Stub.TRANSACTION_onInstallFinished, request, reply, 0);
                    reply.readException();
                }finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public void onInstallError(int errcode, String errdes) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                    request.writeInterfaceToken(DESCRIPTOR);
                    request.writeInt(errcode);
                    request.writeString(errdes);
                    mRemote.transact(Stub.TRANSACTION_onInstallError, request, reply, 0);
                    reply.readException();
                }finally {
                    reply.recycle();
                    request.recycle();
                }
            }
        }
    }

}
