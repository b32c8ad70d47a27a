// Stand-in for the HPRT printer SDK (HPRTAndroidSDK).
package HPRTAndroidSDK;

import android.content.Context;
import android.hardware.usb.UsbDevice;

/**
 * No printer port can be opened here: PortOpen and every command report -1.
 */
public class HPRTPrinterHelper {

    public HPRTPrinterHelper() {
    }

    public HPRTPrinterHelper(Context context, String printerName) {
    }

    public static int PortOpen(UsbDevice device) throws Exception {
        return -1;
    }

    public static boolean PortClose() throws Exception {
        return true;
    }

    public static int SelectPageMode() throws Exception {
        return -1;
    }

    public static int SetPageModePrintArea(int x, int y, int width, int height) throws Exception {
        return -1;
    }

    public static int ClearPageModePrintAreaData() throws Exception {
        return -1;
    }

    public static int SetPageModePrintDirection(int direction) throws Exception {
        return -1;
    }

    public static int SetPageModeAbsolutePosition(int x, int y) throws Exception {
        return -1;
    }

    public static int PrintText(String text, int alignment, int attribute, int textSize) throws Exception {
        return -1;
    }

    public static int PrintAndReturnStandardMode() throws Exception {
        return -1;
    }
}
