// Stand-in for the HPRT TSPL label printer SDK (tspl).
package tspl;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;

/**
 * No printer port can be opened here: PortOpen and every command report -1.
 */
public class HPRTPrinterHelper {

    public static int PortOpen(Context context, UsbDevice device) throws Exception {
        return -1;
    }

    public static boolean PortClose() throws Exception {
        return true;
    }

    public static int Home() throws Exception {
        return -1;
    }

    public static int printAreaSize(String width, String height) throws Exception {
        return -1;
    }

    public static int Gap(String m, String n) throws Exception {
        return -1;
    }

    public static int CLS() throws Exception {
        return -1;
    }

    public static int printImage(String x, String y, Bitmap bitmap, boolean isCompress, boolean isDither,
                                 int mode) throws Exception {
        return -1;
    }

    public static int Print(String set, String copies) throws Exception {
        return -1;
    }
}
