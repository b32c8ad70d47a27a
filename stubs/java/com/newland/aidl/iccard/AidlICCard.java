// Stands in for the Newland device service's IC card reader interface.
package com.newland.aidl.iccard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface AidlICCard extends IInterface {
    abstract class Stub extends Binder implements AidlICCard {
        private static final String DESCRIPTOR = "com.newland.aidl.iccard.AidlICCard";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlICCard asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // Remote binders give null here; AIDL-generated code wraps them in a Stub.Proxy.
            return local instanceof AidlICCard ? (AidlICCard) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
