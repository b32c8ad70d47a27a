// Stands in for the Sunmi dual-screen SDK: no customer-display service on this machine, so it never connects and sends nothing.
package sunmi.ds;

import android.content.Context;

import sunmi.ds.callback.IConnectionCallback;
import sunmi.ds.data.DataPacket;

public class DSKernel {

    public static DSKernel newInstance() {
        return new DSKernel();
    }

    public static String getDSDPackageName() {
        return "com.sunmi.hcservice";
    }

    public void init(Context context, IConnectionCallback callback) {
    }

    public void sendData(DataPacket packet) {
    }

    public void TEST(String data) {
    }
}
