// Stand-in for the Honeywell HEDC SDK (honeywell.hedc).
package honeywell.hedc;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * No scan engine is attached: starting reports a disconnected engine and no barcode is ever
 * delivered.
 */
public class EngineCommunication {

    public enum ConnectionState {
        Disconnected
    }

    public interface OnHedc {

        void OnProgress(int mode3D, int sContrast);

        void OnBarcodeDataRaw(byte[] raw);

        void OnBarcodeData(String data);

        void OnImageData(Bitmap bitmap);

        void OnConnectionStateEvent(ConnectionState connectionState);
    }

    private final OnHedc listener;

    public EngineCommunication(Context context, OnHedc listener) {
        this.listener = listener;
    }

    public void OnStart() {
        if (listener != null) {
            listener.OnConnectionStateEvent(ConnectionState.Disconnected);
        }
    }

    public void OnResume() {
    }

    public void StartReadingSession() {
    }

    public void StopReadingSession() {
    }
}
