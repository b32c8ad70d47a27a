/*
 * Defines a Binder IPC interface with one call, onLogcat, that carries a single string between
 * processes. LogcatCallbackStub is the receiving side: onTransact checks the interface token,
 * reads the string and calls the implementation's onLogcat. asInterface returns the stub itself
 * when the binder is local to the process. Otherwise it wraps the binder in LogcatCallbackProxy,
 * which writes the token and string into a Parcel, sends them with transact and rethrows any
 * exception the remote side reported. Both sides must agree on DESCRIPTOR and
 * TRANSACTION_onLogcat, which are shared interface constants.
 */
package com.welrarex.middleware.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LogcatCallback extends IInterface {
    void onLogcat(String msg) throws RemoteException;

    public static abstract class LogcatCallbackStub extends Binder implements LogcatCallback {

        public LogcatCallbackStub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface return it, so
            // in-process callers of asInterface get the object directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static LogcatCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null result means the binder lives in this process, so calls skip parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof LogcatCallback) {
                return (LogcatCallback) iin;
            }
            return new LogcatCallbackProxy(obj);
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onLogcat: {
                    // Rejects the call unless the parcel starts with the DESCRIPTOR token that the
                    // proxy writes with writeInterfaceToken.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.onLogcat(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Codes other than onLogcat and the interface query fall back to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Always returns null, so the fallback branch in the proxy's onLogcat never runs.
         */
        public static LogcatCallback getDefaultImpl() {
            return null;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }


        private static class LogcatCallbackProxy implements LogcatCallback {
            private IBinder remote;

            LogcatCallbackProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onLogcat(String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(msg);
                    // A false status means the remote binder did not handle the code; with no
                    // default implementation, control then reaches readException.
                    boolean _status = this.remote.transact(TRANSACTION_onLogcat, _data, _reply, 0);
                    if (!_status && LogcatCallbackStub.getDefaultImpl() != null) {
                        LogcatCallbackStub.getDefaultImpl().onLogcat(msg);
                        return;
                    }
                    // Rethrows an exception that the remote onTransact wrote into the reply.
                    _reply.readException();
                } finally {
                    // The finally block returns both parcels to the pool even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    static final String DESCRIPTOR = "com.welrarex.middleware.camera.LogcatCallback";

    /**
     * The first user transaction code, matching the case in onTransact.
     */
    static final int TRANSACTION_onLogcat = (IBinder.FIRST_CALL_TRANSACTION + 0);
}
