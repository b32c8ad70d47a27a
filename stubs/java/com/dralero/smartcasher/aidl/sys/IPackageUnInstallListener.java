// Stands in for the smart cashier system service's uninstall listener.
package com.dralero.smartcasher.aidl.sys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IPackageUnInstallListener extends IInterface {
    abstract class Stub extends Binder implements IPackageUnInstallListener {
        private static final String DESCRIPTOR = "com.dralero.smartcasher.aidl.sys.IPackageUnInstallListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a remote binder, where AIDL-generated code would wrap it in a
         * Stub.Proxy.
         */
        public static IPackageUnInstallListener asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPackageUnInstallListener ? (IPackageUnInstallListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
