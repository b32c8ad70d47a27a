/*
 * Defines a Binder callback contract through which weight readings, base info and the results of
 * tare and zero operations cross process boundaries, each carried as one string except the zero
 * result, which is an int. Stub receives incoming transactions, checks the interface token, reads
 * the single argument and dispatches to the matching abstract method. Proxy does the reverse on
 * the sending side: it writes the token and argument and issues a one-way transact. asInterface
 * chooses between the two, and both sides must agree on DESCRIPTOR and every transaction code.
 */
package com.mt.retail.platform.weigh;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMtWeighServiceListener extends IInterface {
    void onBaseInfoChanged(String baseInfo) throws RemoteException;

    void onSetTareFinished(String tareInfo) throws RemoteException;

    void onWeightChanged(String weightInfo) throws RemoteException;

    void onZeroFinished(int setZeroRlt) throws RemoteException;

    abstract class Stub extends Binder implements IMtWeighServiceListener {

        private static final String DESCRIPTOR = "com.mt.retail.platform.weigh.IMtWeighServiceListener";
        /**
         * These codes are the wire identifiers shared by Stub and Proxy, and their numbering does
         * not follow declaration order (onWeightChanged is 1). Changing a code on only one side
         * makes calls dispatch to the wrong method or to none.
         */
        static final int TRANSACTION_onBaseInfoChanged = 2;
        static final int TRANSACTION_onSetTareFinished = 3;
        static final int TRANSACTION_onWeightChanged = 1;
        static final int TRANSACTION_onZeroFinished = 4;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface find this
            // object when caller and listener share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IMtWeighServiceListener interface, generating a proxy if needed.
         */
        public static IMtWeighServiceListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A same-process binder is returned as the object itself, so calls skip Parcel
            // marshalling entirely; any other binder is wrapped in a Proxy.
            if (localInterface != null && localInterface instanceof IMtWeighServiceListener) {
                return (IMtWeighServiceListener)localInterface;
            }

            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query, which carries no payload and so
                    // skips enforceInterface.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onWeightChanged:
                    // Verifies the token that Proxy wrote with writeInterfaceToken; on a mismatch
                    // it throws SecurityException before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String weightInfo = data.readString();
                    onWeightChanged(weightInfo);
                    // Nothing is written to reply, matching the one-way calls made by Proxy.
                    return true;
                case TRANSACTION_onBaseInfoChanged:
                    data.enforceInterface(DESCRIPTOR);
                    String baseInfo = data.readString();
                    onBaseInfoChanged(baseInfo);
                    return true;
                case TRANSACTION_onSetTareFinished:
                    data.enforceInterface(DESCRIPTOR);
                    String tareInfo = data.readString();
                    onSetTareFinished(tareInfo);
                    return true;
                case TRANSACTION_onZeroFinished:
                    data.enforceInterface(DESCRIPTOR);
                    int setZeroRlt = data.readInt();
                    onZeroFinished(setZeroRlt);
                    return true;
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IMtWeighServiceListener {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onWeightChanged(String weightInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(weightInfo);
                    // With FLAG_ONEWAY, transact returns without waiting for the listener to run.
                    // That is why no reply Parcel is passed and nothing is read back.
                    mRemote.transact(Stub.TRANSACTION_onWeightChanged, data, null, FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws RemoteException.
                    data.recycle();
                }
            }

            @Override
            public void onBaseInfoChanged(String baseInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(baseInfo);
                    mRemote.transact(Stub.TRANSACTION_onBaseInfoChanged, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onSetTareFinished(String tareInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tareInfo);
                    mRemote.transact(Stub.TRANSACTION_onSetTareFinished, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onZeroFinished(int setZeroRlt) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // This must stay writeInt after the token so that onTransact's readInt reads
                    // the same value in the same order.
                    data.writeInt(setZeroRlt);
                    mRemote.transact(Stub.TRANSACTION_onZeroFinished, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

        }

    }

}
