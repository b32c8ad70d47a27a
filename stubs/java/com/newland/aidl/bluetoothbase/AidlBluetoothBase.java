// Stands in for the Newland device service's Bluetooth base interface.
package com.newland.aidl.bluetoothbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface AidlBluetoothBase extends IInterface {
    abstract class Stub extends Binder implements AidlBluetoothBase {
        private static final String DESCRIPTOR = "com.newland.aidl.bluetoothbase.AidlBluetoothBase";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlBluetoothBase asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // Remote binders give null here; AIDL-generated code wraps them in a Stub.Proxy.
            return local instanceof AidlBluetoothBase ? (AidlBluetoothBase) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
