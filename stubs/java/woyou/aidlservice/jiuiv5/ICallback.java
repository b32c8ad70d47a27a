// Stand-in for the Sunmi woyou printer service AIDL (woyou.aidlservice.jiuiv5).
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICallback extends IInterface {

    void onRunResult(boolean isSuccess, int code, String msg) throws RemoteException;

    /**
     * Has no onTransact, unlike generated AIDL stubs, so remote calls never arrive.
     */
    abstract class Stub extends Binder implements ICallback {
        private static final String DESCRIPTOR = "woyou.aidlservice.jiuiv5.ICallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
