// Stands in for the Elo device SDK's Rongta printer command constants (ESC a n alignment).
package com.elo.device.paypointRefresh;

public class RongtaPrinterHelper {
    public static final byte[] ESC_ALIGN_LEFT = {0x1B, 0x61, 0x00};
    public static final byte[] ESC_ALIGN_CENTER = {0x1B, 0x61, 0x01};
    public static final byte[] ESC_ALIGN_RIGHT = {0x1B, 0x61, 0x02};
}
