// Stands in for the Meituan hardware service's HID scanner listener.
package com.sankuai.hardware.mthwsrvmgrsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IHidposListener extends IInterface {
    /**
     * Lacks the onTransact dispatch an AIDL-generated Stub has.
     */
    abstract class Stub extends Binder implements IHidposListener {
        private static final String DESCRIPTOR = "com.sankuai.hardware.mthwsrvmgrsdk.IHidposListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
