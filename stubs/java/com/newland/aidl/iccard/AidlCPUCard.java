// Stands in for the Newland device service's CPU card reader interface.
package com.newland.aidl.iccard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface AidlCPUCard extends IInterface {
    abstract class Stub extends Binder implements AidlCPUCard {
        private static final String DESCRIPTOR = "com.newland.aidl.iccard.AidlCPUCard";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlCPUCard asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // Remote binders give null here; AIDL-generated code wraps them in a Stub.Proxy.
            return local instanceof AidlCPUCard ? (AidlCPUCard) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
