// Stand-in for the Aclas scale driver SDK (aclasdriver).
package aclasdriver;

import java.io.File;
import java.io.IOException;

/**
 * The serial scale driver is not present: opening the port fails with IOException, so no
 * reading is ever delivered.
 */
public class AclasScale {

    public interface AclasScaleListener {

        void OnError(int errInfo);

        void OnDataReceive(St_Data data);

        void OnReadTare(float tare, boolean readSucc);
    }

    public static class St_Data {
        public int m_iStatus;
        public float m_fWeight;
        public String m_strUnit;
    }

    private final File device;

    public AclasScale(File device, int type, AclasScaleListener listener) {
        this.device = device;
    }

    public void open() throws IOException {
        throw new IOException("Cannot open serial port " + device.getAbsolutePath());
    }

    public void close() {
    }

    public void StartRead() {
    }

    public void StopRead() {
    }

    public void SetZero() {
    }

    public void SetTare() {
    }
}
