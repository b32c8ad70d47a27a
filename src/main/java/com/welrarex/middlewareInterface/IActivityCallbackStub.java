/*
 * Binder plumbing that carries one call, onActive(int), across processes to an ActiveCallback. The
 * stub side wraps a local ActiveCallback and unpacks incoming TRANSACTION_onActive parcels in
 * onTransact; the Proxy, returned by asInterface for a binder from another process, packs the int
 * and sends it through transact. Both sides must agree on DESCRIPTOR, which the proxy writes as
 * the interface token and the stub verifies. A process-wide default implementation can be
 * installed once, and the proxy uses it when the remote side does not handle the transaction.
 */
package com.welrarex.middlewareInterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.welrarex.middleware.RemoteActiveCallback;
import com.welrarex.middleware.callback.ActiveCallback;

public class IActivityCallbackStub extends Binder
        implements RemoteActiveCallback {

    /** Construct the stub at attach it to the interface. */
    public IActivityCallbackStub(ActiveCallback activeCallback) {
		this.activeCallback = activeCallback;
        // Registering under DESCRIPTOR lets queryLocalInterface return this object when the binder
        // is used in its own process.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.welrarex.middleware.RemoteActiveCallback interface,
     * generating a proxy if needed.
     */
    public static RemoteActiveCallback asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        // A non-null result means the binder lives in this process, so the object is used directly
        // and calls skip parceling.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof RemoteActiveCallback))) {
            return (RemoteActiveCallback) iin;
        }
        return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void onActive(int resultCode) {
        // Forwards to the wrapped callback; when reached through onTransact, this runs on a binder
        // thread.
        activeCallback.onActive(resultCode);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        String descriptor = DESCRIPTOR;
        switch (code) {
            // Answers the framework's descriptor query.
            case INTERFACE_TRANSACTION: {
                reply.writeString(descriptor);
                return true;
            }
            case TRANSACTION_onActive: {
                // Throws SecurityException if the parcel's interface token differs from
                // DESCRIPTOR, so the int is read only after that header check; the read order must
                // match the proxy's writes.
                data.enforceInterface(descriptor);
                int result = data.readInt();
                this.onActive(result);
                // Writes the no-exception header that the proxy's readException expects.
                reply.writeNoException();
                return true;
            }
            default: {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }

    private static class Proxy implements RemoteActiveCallback {
        private IBinder mRemote;

        Proxy(IBinder remote) {
            mRemote = remote;
        }

        @Override
        public IBinder asBinder() {
            return mRemote;
        }

        public String getInterfaceDescriptor() {
            return DESCRIPTOR;
        }

        @Override
        public void onActive(int resultCode) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The token and then the int must be written in the order onTransact reads them.
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(resultCode);
                boolean status = mRemote.transact(TRANSACTION_onActive, data, reply, 0);
                // transact returns false when the remote side does not recognise the code; a
                // registered default implementation then handles the call locally, and otherwise
                // the reply is checked for a remote exception.
                if (!status && getDefaultImpl() != null) {
                    getDefaultImpl().onActive(resultCode);
                } else {
                    reply.readException();
                    return;
                }
            } finally {
                // Both parcels come from the shared pool and are returned in finally, whatever
                // transact does.
                reply.recycle();
                data.recycle();
            }
        }
        /**
         * Shared by every Proxy and written only through setDefaultImpl.
         */
        public static RemoteActiveCallback sDefaultImpl;
    }

    private static final String DESCRIPTOR = "com.welrarex.middleware.IActiveCallback";

    /**
     * The single method's transaction code; proxy and stub must use the same value.
     */
    static final int TRANSACTION_onActive = (IBinder.FIRST_CALL_TRANSACTION + 0);

    public static boolean setDefaultImpl(RemoteActiveCallback impl) {
        // Once a default is set, any further call throws, even with null; before that, null
        // returns false and leaves nothing set.
        if (Proxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
        }
        if (impl != null) {
            Proxy.sDefaultImpl = impl;
            return true;
        }
        return false;
    }

    /** Default implementation for com.welrarex.middleware.RemoteActiveCallback. */
    public static RemoteActiveCallback getDefaultImpl() {
        return Proxy.sDefaultImpl;
    }
	/**
	 * Receives every onActive call handled by this stub and is fixed at construction.
	 */
	private final ActiveCallback activeCallback;

}
