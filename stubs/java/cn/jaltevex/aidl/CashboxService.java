// Stands in for the Jaltevex device service's cash drawer interface.
package cn.jaltevex.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface CashboxService extends IInterface {
    void DRW_Open() throws RemoteException;

    abstract class Stub extends Binder implements CashboxService {
        private static final String DESCRIPTOR = "cn.jaltevex.aidl.CashboxService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CashboxService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // Generated AIDL would wrap a remote binder in a Proxy; this gives null.
            return local instanceof CashboxService ? (CashboxService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
