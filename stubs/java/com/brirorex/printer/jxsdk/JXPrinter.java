// Stand-in for the JX printer SDK (com.brirorex.printer).
package com.brirorex.printer.jxsdk;

import android.content.Context;

import com.brirorex.printer.jxapi.JXInterfaceAPI;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Builds a CPCL page (text in GBK) and sends it through the given port when printed.
 */
public class JXPrinter {
    private static final Charset GBK = Charset.forName("GBK");
    private static final String[] QR_ECC = {"L", "M", "Q", "H"};
    private final JXInterfaceAPI io;
    private final ByteArrayOutputStream page = new ByteArrayOutputStream();

    public JXPrinter(JXInterfaceAPI io) {
        this.io = io;
    }

    public static void init(Context context, boolean debug) {
    }

    private void add(String cmd) {
        byte[] bytes = cmd.getBytes(GBK);
        page.write(bytes, 0, bytes.length);
    }

    public void cpcl_pageSetup(int width, int height) {
        page.reset();
        add("! 0 200 200 " + height + " 1\r\n");
        add("PAGE-WIDTH " + width + "\r\n");
    }

    public void cpcl_writeCmd(String cmd) {
        add(cmd);
    }

    /**
     * Text in a font of the given dot size, rotated by 0, 90, 180 or 270 degrees; the next
     * argument is not used by this stand-in.
     */
    public void cpcl_drawText(int x, int y, String text, int fontSize, int rotation, int reserved, boolean bold,
                              boolean underline) {
        if (bold) {
            add("SETBOLD 1\r\n");
        }
        if (underline) {
            add("UNDERLINE ON\r\n");
        }
        add((rotation == 0 ? "TEXT" : "TEXT" + rotation) + " " + fontSize + " 0 " + x + " " + y + " " + text + "\r\n");
        if (underline) {
            add("UNDERLINE OFF\r\n");
        }
        if (bold) {
            add("SETBOLD 0\r\n");
        }
    }

    /**
     * Text given with a bounding width and height; this stand-in places it at x, y like the
     * plain form.
     */
    public void cpcl_drawText(int x, int y, int width, int height, String text, int fontSize, int rotation,
                              int reserved, boolean bold, boolean underline) {
        cpcl_drawText(x, y, text, fontSize, rotation, reserved, bold, underline);
    }

    public void cpcl_drawBarCode(int x, int y, String data, int type, int rotation, int width, int height) {
        add((rotation == 0 ? "BARCODE " : "VBARCODE ") + type + " " + width + " 1 " + height + " " + x + " " + y
                + " " + data + "\r\n");
    }

    public void cpcl_drawQrCode(int x, int y, String data, int rotation, int eccLevel, int unitWidth) {
        add((rotation == 0 ? "BARCODE" : "VBARCODE") + " QR " + x + " " + y + " M 2 U " + unitWidth + "\r\n");
        add(QR_ECC[Math.max(0, Math.min(3, eccLevel))] + "A," + data + "\r\n");
        add("ENDQR\r\n");
    }

    /**
     * Ends the page and writes it to the port; true when the port took it.
     */
    public boolean cpcl_print(int horizontal, int skip) {
        add("FORM\r\n");
        add("PRINT\r\n");
        byte[] data = page.toByteArray();
        page.reset();
        return io != null && io.writeBuffer(data, 0, data.length);
    }
}
