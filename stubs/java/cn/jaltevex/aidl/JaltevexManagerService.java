// Stands in for the Jaltevex device service's manager interface.
package cn.jaltevex.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface JaltevexManagerService extends IInterface {
    IBinder getScaleService() throws RemoteException;

    IBinder getCashboxService() throws RemoteException;

    abstract class Stub extends Binder implements JaltevexManagerService {
        private static final String DESCRIPTOR = "cn.jaltevex.aidl.JaltevexManagerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static JaltevexManagerService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here, where generated AIDL would return a Proxy.
            return local instanceof JaltevexManagerService ? (JaltevexManagerService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
