// Stand-in for the MHT printer SDK (com.mht.print.sdk).
package com.mht.print.sdk;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Builds a TSPL job: each call appends one CR LF ended command, text in GBK.
 */
public class TsplCommand {
    private static final Charset GBK = Charset.forName("GBK");
    private final ByteArrayOutputStream command = new ByteArrayOutputStream();

    private void add(String line) {
        byte[] bytes = (line + "\r\n").getBytes(GBK);
        command.write(bytes, 0, bytes.length);
    }

    /** Empties the job built so far. */
    public void clearCanvas() {
        command.reset();
    }

    /** Label size in mm, then a clear of the image buffer. */
    public void initCanvas(int width, int height) {
        add("SIZE " + width + " mm," + height + " mm");
        add("CLS");
    }

    public void setDirection(int direction) {
        add("DIRECTION " + direction);
    }

    public void setDensity(int density) {
        add("DENSITY " + density);
    }

    public void setText(int x, int y, int xScale, int yScale, String text) {
        add("TEXT " + x + "," + y + ",\"TSS24.BF2\",0," + xScale + "," + yScale + ",\"" + text + "\"");
    }

    public void setBarCode(int x, int y, String codeType, int height, int narrow, int readable, int rotation,
                           String content) {
        add("BARCODE " + x + "," + y + ",\"" + codeType + "\"," + height + "," + readable + "," + rotation + ","
                + narrow + "," + narrow + ",\"" + content + "\"");
    }

    public void setQrCode(int x, int y, String ecc, int cellWidth, int rotation, String content) {
        add("QRCODE " + x + "," + y + "," + ecc + "," + cellWidth + ",A," + rotation + ",\"" + content + "\"");
    }

    public void setSound(int level, int interval) {
        add("SOUND " + level + "," + interval);
    }

    public void setPrintNumber(int copies) {
        add("PRINT " + copies);
    }

    public byte[] getCommand() {
        return command.toByteArray();
    }
}
