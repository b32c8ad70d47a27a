/*
 * Defines a Binder interface for system operations: reading the device serial number, installing
 * or uninstalling a package with a listener, rebooting, and applying a system update from a file
 * path. Stub.onTransact on the service side and Proxy on the client side encode each call the same
 * way: the interface token, then the arguments in declaration order, and a reply that opens with
 * an exception marker. Install and uninstall pass their listener as a binder, so the service side
 * receives an object it can call back into the client through, via the listener's own Stub and
 * Proxy.
 */
package com.dralero.smartcasher.aidl.sys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AidlSystemSettingService extends IInterface {

    /**
     * <p>读内置的SN号码
     * @return 返回机器序列号
     * @throws RemoteException
     */
    String readSerialNum() throws RemoteException;

    /**
     * <P>安装APK</P>
     * @param apkPath apk文件的路径
     * @param mListener 安装完成后的异步回调
     * @throws RemoteException
     */
    void installApkBack(String apkPath, IPackageInstallListener mListener) throws RemoteException;

    /**
     * <P>卸载安装包</P>
     * @param packageName 包名
     * @param mListener 卸载完成之后的异步回调
     * @throws RemoteException
     */
    void uninstallApkBack(String packageName, IPackageUnInstallListener mListener) throws RemoteException;
    /**
     * <P>重启设备</P>
     * @throws RemoteException
     */
    void powerReboot() throws RemoteException;

    /**
     * <P>系统升级</P>
     * @param filePath 升级包的路径
     * @return 是否升级
     */
    boolean updateSys(String filePath) throws RemoteException;
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements AidlSystemSettingService {
        /**
         * Must match on both sides, because Proxy writes it first in every request and onTransact
         * checks it.
         */
        private static final String DESCRIPTOR = "com.dralero.smartcasher.aidl.sys.AidlSystemSettingService";
        /**
         * Codes 1 to 5 map one-to-one onto the five methods, and Proxy and onTransact must agree
         * on them.
         */
        static final int TRANSACTION_readSerialNum = 1;
        static final int TRANSACTION_installApkBack = 2;
        static final int TRANSACTION_uninstallApkBack = 3;
        static final int TRANSACTION_powerReboot = 4;
        static final int TRANSACTION_updateSys = 5;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a binder from this process yields the local object, and any
         * other binder is wrapped in Proxy.
         */
        public static AidlSystemSettingService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof AidlSystemSettingService) {
                return (AidlSystemSettingService) iInterface;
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
                case TRANSACTION_readSerialNum: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.readSerialNum();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_installApkBack: {
                    data.enforceInterface(DESCRIPTOR);
                    String apkPath = data.readString();
                    // The listener binder is turned back into an interface; a null binder from the
                    // client becomes a null listener, which is handed to installApkBack as it is.
                    IPackageInstallListener listener = IPackageInstallListener.Stub.asInterface(data.readStrongBinder());
                    this.installApkBack(apkPath, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_uninstallApkBack: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    // Decoded the same way as the install listener, but into the uninstall
                    // listener type.
                    IPackageUnInstallListener listener = IPackageUnInstallListener.Stub.asInterface(data.readStrongBinder());
                    this.uninstallApkBack(packageName, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_powerReboot:{
                    data.enforceInterface(DESCRIPTOR);
                    this.powerReboot();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateSys:{
                    data.enforceInterface(DESCRIPTOR);
                    // The file path is read inline as the only argument.
                    boolean result = this.updateSys(data.readString());
                    reply.writeNoException();
                    // The result goes out as 1 or 0, and Proxy turns any non-zero value back into
                    // true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flag);
        }

        /**
         * Client-side implementation: every method obtains two parcels, performs one blocking
         * transaction on mRemote and recycles both parcels in finally.
         */
        private static class Proxy implements AidlSystemSettingService {

            private IBinder mRemote;

            Proxy(IBinder mRemote) {
                this.mRemote = mRemote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String readSerialNum() throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                    request.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 waits for the service to reply.
                    mRemote.transact(Stub.TRANSACTION_readSerialNum, request, reply, 0);
                    // Throws here if the service reported an exception, so no string is read from
                    // a failed reply.
                    reply.readException();
                    return reply.readString();
                }finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public void installApkBack(String apkPath, IPackageInstallListener mListener) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                    request.writeInterfaceToken(DESCRIPTOR);
                    request.writeString(apkPath);
                    // A null listener is sent as a null binder instead of having asBinder called
                    // on it.
                    IBinder listener = (mListener != null ? mListener.asBinder() : null);
                    request.writeStrongBinder(listener);
                    mRemote.transact(Stub.TRANSACTION_installApkBack, request, reply, 0);
                    reply.readException();
                }finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public void uninstallApkBack(String packageName, IPackageUnInstallListener mListener) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                    request.writeInterfaceToken(DESCRIPTOR);
                    request.writeString(packageName);
                    // Same null handling as for the install listener.
                    IBinder listener = (mListener != null ? mListener.asBinder() : null);
                    request.writeStrongBinder(listener);
                    mRemote.transact(Stub.TRANSACTION_uninstallApkBack, request, reply, 0);
                    reply.readException();
                }finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public void powerReboot() throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                    request.writeInterfaceToken(DESCRIPTOR);
                    // No arguments follow the token, and the reply carries only the exception
                    // marker.
                    mRemote.transact(Stub.TRANSACTION_powerReboot, request, reply, 0);
                    reply.readException();
                }finally {
                    reply.recycle();
                    request.recycle();
                }

            }

            @Override
            public boolean updateSys(String filePath) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                    request.writeInterfaceToken(DESCRIPTOR);
                    request.writeString(filePath);
                    mRemote.transact(Stub.TRANSACTION_updateSys, request, reply, 0);
                    reply.readException();
                    // Reads the 1/0 that onTransact wrote; any non-zero value means true.
                    return reply.readInt() != 0;
                }finally {
                    reply.recycle();
                    request.recycle();
                }
            }
        }
    }
}
