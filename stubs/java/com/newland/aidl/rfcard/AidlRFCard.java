// Stands in for the Newland device service's RF card reader interface.
package com.newland.aidl.rfcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface AidlRFCard extends IInterface {
    abstract class Stub extends Binder implements AidlRFCard {
        private static final String DESCRIPTOR = "com.newland.aidl.rfcard.AidlRFCard";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlRFCard asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // Remote binders give null here; AIDL-generated code wraps them in a Stub.Proxy.
            return local instanceof AidlRFCard ? (AidlRFCard) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
