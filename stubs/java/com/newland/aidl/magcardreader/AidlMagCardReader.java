// Stands in for the Newland device service's magnetic card reader interface.
package com.newland.aidl.magcardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface AidlMagCardReader extends IInterface {
    abstract class Stub extends Binder implements AidlMagCardReader {
        private static final String DESCRIPTOR = "com.newland.aidl.magcardreader.AidlMagCardReader";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlMagCardReader asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // Remote binders give null here; AIDL-generated code wraps them in a Stub.Proxy.
            return local instanceof AidlMagCardReader ? (AidlMagCardReader) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
