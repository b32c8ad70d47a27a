// Stand-in for the Aclas scale driver SDK (aclasdriver).
package aclasdriver;

import android.content.Context;

/**
 * No USB scale driver is present: opening reports "no device found" through OnReturnInfo and no
 * weight is ever delivered.
 */
public class AclasScaleUsb {

    public enum RTNCODE {
        ERROR
    }

    public interface AclasScaleUsbListener {

        void OnReturnInfo(RTNCODE rtncode, String info);

        void OnRcvWeight(RTNCODE rtncode, float weight, boolean status, String unit, int range);
    }

    private final AclasScaleUsbListener listener;

    public AclasScaleUsb(Context context, AclasScaleUsbListener listener) {
        this.listener = listener;
    }

    public void AclasOpen(int index) {
        if (listener != null) {
            listener.OnReturnInfo(RTNCODE.ERROR, "no device found");
        }
    }

    public void AclasClose() {
    }

    public void AclasTare() {
    }

    public void AclasZero() {
    }
}
