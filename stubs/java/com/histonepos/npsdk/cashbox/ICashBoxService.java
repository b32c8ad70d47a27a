// Stand-in for the Histone POS SDK (com.histonepos.npsdk).
package com.histonepos.npsdk.cashbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Only the AIDL interface and its Stub are kept: the vendor service is not bound here, and
 * asInterface gives null for a binder from another process, as for a missing service.
 */
public interface ICashBoxService extends IInterface {

    void openCashBox(int index) throws RemoteException;

    abstract class Stub extends Binder implements ICashBoxService {
        private static final String DESCRIPTOR = "com.histonepos.npsdk.cashbox.ICashBoxService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICashBoxService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICashBoxService) {
                return (ICashBoxService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
