/*
 * Defines a Binder interface through which a client gets and releases device handles, addressed by
 * an integer serial number, and asks for a version string. Stub is the service side, and
 * asInterface hands back the local object when caller and service share a process, otherwise it
 * wraps the binder in Proxy. Each Proxy method writes the interface token and arguments into a
 * request Parcel, sends it with a numbered transaction, and reads back an exception marker and the
 * result. Stub.onTransact decodes the same numbers in the same order and calls the implementation.
 */
package com.dralero.smartcasher.aidl.sys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * <p>提供硬件句柄的接口</p>
 */
public interface AidlDeviceManager extends IInterface {

    /**
     * <p>获取设备句柄</p>
     * @param devSerialNo 设备编号
     * @return 返回设备句柄
     * @throws RemoteException
     */
    IBinder getDevice(int devSerialNo) throws RemoteException;

    /**
     * <p>销毁设备句柄</p>
     * @param devSerialNo 设备编号
     * @throws RemoteException
     */
    void destoryDeivce(int devSerialNo) throws RemoteException;

    /**
     * <P>获取版本</P>
     * @return 返回版本
     * @throws RemoteException
     */
    String getVersion() throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements AidlDeviceManager {
        /**
         * Interface token written by Proxy and checked by onTransact, so both sides must use the
         * same string; it also keys the local-interface lookup in asInterface.
         */
        private static final String DESCRIPTOR = "com.dralero.smartcasher.aidl.sys.AidlDeviceManager";
        /**
         * Transaction codes shared by Proxy and onTransact; renumbering only one side would route
         * calls to the wrong method.
         */
        static final int TRANSACTION_getDevice = 1;
        static final int TRANSACTION_destoryDeivce = 2;
        static final int TRANSACTION_getVersion = 3;


        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface on it returns the
         * object itself.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local implementation when the binder lives in this
         * process, and otherwise a new Proxy that makes remote calls.
         */
        public static AidlDeviceManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof AidlDeviceManager) {
                return (AidlDeviceManager) iInterface;
            }
            return new AidlDeviceManager.Stub.Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            switch (code) {
                case TRANSACTION_getDevice: {
                    // Rejects a request whose token does not match DESCRIPTOR before any argument
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    int devSerialNo = data.readInt();
                    IBinder result = this.getDevice(devSerialNo);
                    // The reply starts with the no-exception marker, which Proxy consumes with
                    // readException before it reads the returned binder.
                    reply.writeNoException();
                    reply.writeStrongBinder(result);
                    return true;
                }
                case TRANSACTION_destoryDeivce: {
                    data.enforceInterface(DESCRIPTOR);
                    int devSerialNo = data.readInt();
                    this.destoryDeivce(devSerialNo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getVersion();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                // Answers the framework's descriptor query with this interface's name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flag);
        }

        /**
         * Client-side implementation that forwards each call over mRemote.
         */
        private static class Proxy implements AidlDeviceManager {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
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
            public IBinder getDevice(int devSerialNo) throws RemoteException {
                // Both parcels come from the platform pool and are returned in finally, whether
                // the call succeeds or throws.
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    request.writeInt(devSerialNo);
                    // Flag 0 makes this a blocking call that waits for the reply.
                    mRemote.transact(Stub.TRANSACTION_getDevice, request, reply, 0);
                    // Rethrows any exception the service recorded in the reply before the result
                    // is read.
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public void destoryDeivce(int devSerialNo) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    request.writeInt(devSerialNo);
                    mRemote.transact(Stub.TRANSACTION_destoryDeivce, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public String getVersion() throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getVersion, request, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }
        }
    }
}
