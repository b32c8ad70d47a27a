// Stands in for the Jaltevex device service's scale interface.
package cn.jaltevex.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ScaleService extends IInterface {
    void SCL_Open(String path, ScaleListener listener) throws RemoteException;

    void SCL_Close() throws RemoteException;

    void SCL_send_zero(ScaleInstructionListener listener) throws RemoteException;

    void SCL_send_tare(ScaleInstructionListener listener) throws RemoteException;

    abstract class Stub extends Binder implements ScaleService {
        private static final String DESCRIPTOR = "cn.jaltevex.aidl.ScaleService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ScaleService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here, whereas an AIDL-generated asInterface wraps it in a
            // Proxy.
            return local instanceof ScaleService ? (ScaleService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
