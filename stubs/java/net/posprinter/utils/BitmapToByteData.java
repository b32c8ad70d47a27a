// Stand-in for the Xprinter POS printer SDK (net.posprinter).
package net.posprinter.utils;

public class BitmapToByteData {

    public enum BmpType {
        Threshold
    }

    public enum AlignType {
        Left,
        Center
    }
}
