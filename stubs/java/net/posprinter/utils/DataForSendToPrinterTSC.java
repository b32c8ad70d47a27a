// Stand-in for the Xprinter POS printer SDK (net.posprinter).
package net.posprinter.utils;

import java.nio.charset.Charset;

/**
 * TSPL command builders: each returns one command line, CR LF ended, text in GBK.
 */
public class DataForSendToPrinterTSC {
    private static final Charset GBK = Charset.forName("GBK");

    private static byte[] cmd(String line) {
        return (line + "\r\n").getBytes(GBK);
    }

    public static byte[] sizeBymm(double width, double height) {
        return cmd("SIZE " + width + " mm," + height + " mm");
    }

    public static byte[] gapBymm(double m, int n) {
        return cmd("GAP " + m + " mm," + n + " mm");
    }

    public static byte[] blineBymm(double m, int n) {
        return cmd("BLINE " + m + " mm," + n + " mm");
    }

    public static byte[] direction(int n) {
        return cmd("DIRECTION " + n);
    }

    public static byte[] density(int n) {
        return cmd("DENSITY " + n);
    }

    public static byte[] cls() {
        return cmd("CLS");
    }

    public static byte[] sound(int level, int interval) {
        return cmd("SOUND " + level + "," + interval);
    }

    public static byte[] print(int m) {
        return cmd("PRINT " + m);
    }

    public static byte[] text(int x, int y, String font, int rotation, int xMultiplication,
                              int yMultiplication, String content) {
        return cmd("TEXT " + x + "," + y + ",\"" + font + "\"," + rotation + "," + xMultiplication + ","
                + yMultiplication + ",\"" + content + "\"");
    }

    public static byte[] barCode(int x, int y, String codeType, int height, int human, int rotation,
                                 int narrow, int wide, String content) {
        return cmd("BARCODE " + x + "," + y + ",\"" + codeType + "\"," + height + "," + human + ","
                + rotation + "," + narrow + "," + wide + ",\"" + content + "\"");
    }

    public static byte[] qrCode(int x, int y, String ecc, int cellWidth, String mode, int rotation,
                                String content) {
        return cmd("QRCODE " + x + "," + y + "," + ecc + "," + cellWidth + "," + mode + "," + rotation
                + ",\"" + content + "\"");
    }
}
