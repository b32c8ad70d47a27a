/*
 * Builds TSC label printer commands as text lines encoded in GB18030 and gathered in one shared
 * byte buffer. Each add method appends one command line ending in CR LF, so the bytes follow the
 * order of the calls and nothing checks that order; clrCommand empties the buffer between labels.
 * getCommand hands back the buffer itself, and vector2Byte copies it into an array to send.
 * downloadttf is the exception: it builds its bytes separately and leaves the buffer untouched.
 */
package com.obberia.esc_pos;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * TSC 标签指令
 */
public class TscCmdUtil {

    /**
     * Every command line, including text and barcode content, is encoded with this charset, so
     * Chinese text reaches the printer as GB18030 bytes.
     */
    private static final String CHARSET = "GB18030";

    /**
     * Shared by all add methods of this instance; Vector synchronises each single add, but a whole
     * command line is not appended atomically.
     */
    private final Vector<Byte> command = new Vector<>();

    /**
     * Scale factors 1 to 10, written as plain numbers into TEXT.
     */
    public enum FONTMUL {
        MUL_1(1), MUL_2(2), MUL_3(3), MUL_4(4), MUL_5(5), MUL_6(6), MUL_7(7), MUL_8(8), MUL_9(9), MUL_10(10);

        private final int value;

        FONTMUL(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Values go between double quotes in TEXT; digits 1 to 8 select numbered fonts and the other
     * three are font file names.
     */
    public enum FONTTYPE {
        FONT_1("1"), FONT_2("2"), FONT_3("3"), FONT_4("4"), FONT_5("5"), FONT_6("6"), FONT_7("7"), FONT_8("8"),
        SIMPLIFIED_CHINESE("TSS24.BF2"), TRADITIONAL_CHINESE("TST24.BF2"), KOREAN("K");

        private final String value;

        FONTTYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum ROTATION {
        ROTATION_0(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

        private final int value;

        ROTATION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum BARCODETYPE {
        CODE128("128"), CODE128M("128M"), EAN128("EAN128"), CODE39("39"), CODE93("93"), EAN13("EAN13"),
        EAN8("EAN8"), UPCA("UPCA"), UPCE("UPCE"), CODABAR("CODA");

        private final String value;

        BARCODETYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Written as 0 or 1 into BARCODE to turn the human-readable line under the bars off or on.
     */
    public enum READABEL {
        DISABLE(0), EANBEL(1);

        private final int value;

        READABEL(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum EEC {
        LEVEL_L("L"), LEVEL_M("M"), LEVEL_Q("Q"), LEVEL_H("H");

        private final String value;

        EEC(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum DIRECTION {
        FORWARD(0), BACKWARD(1);

        private final int value;

        DIRECTION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum MIRROR {
        NORMAL(0), MIRROR(1);

        private final int value;

        MIRROR(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Darkness levels 0 to 15 written directly into DENSITY.
     */
    public enum DENSITY {
        DNESITY0(0), DNESITY1(1), DNESITY2(2), DNESITY3(3), DNESITY4(4), DNESITY5(5), DNESITY6(6), DNESITY7(7),
        DNESITY8(8), DNESITY9(9), DNESITY10(10), DNESITY11(11), DNESITY12(12), DNESITY13(13), DNESITY14(14),
        DNESITY15(15);

        private final int value;

        DENSITY(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum RESPONSE_MODE {
        ON("ON"), OFF("OFF"), BATCH("BATCH");

        private final String value;

        RESPONSE_MODE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Empties the buffer in place; a vector obtained earlier from getCommand is cleared as well,
     * since it is the same object.
     */
    public void clrCommand() {
        command.clear();
    }

    /**
     * Returns the live buffer, not a copy, so later add calls change what the caller holds.
     */
    public Vector<Byte> getCommand() {
        return command;
    }

    /**
     * Works on any vector passed in; each Byte is unboxed, so a null element throws
     * NullPointerException.
     */
    public byte[] vector2Byte(Vector<Byte> vector) {
        byte[] bytes = new byte[vector.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = vector.get(i);
        }
        return bytes;
    }

    /**
     * Encodes one command line and appends its bytes one by one to the shared buffer.
     */
    private void addStrToCommand(String str) {
        byte[] bytes;
        try {
            bytes = str.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            // If GB18030 is not available the platform default charset is used, and Chinese text
            // may then print wrongly.
            bytes = str.getBytes();
        }
        for (byte b : bytes) {
            command.add(b);
        }
    }

    public void addSize(int width, int height) {
        // Dimensions are whole millimetres: addSize(40, 30) appends "SIZE 40 mm,30 mm".
        addStrToCommand("SIZE " + width + " mm," + height + " mm\r\n");
    }

    public void addGap(int gap) {
        // The second gap value is always 0 mm; only the gap itself varies.
        addStrToCommand("GAP " + gap + " mm,0 mm\r\n");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        // Direction and mirror are joined by a comma: FORWARD and NORMAL give "DIRECTION 0,0".
        addStrToCommand("DIRECTION " + direction.getValue() + ',' + mirror.getValue() + "\r\n");
    }

    public void addReference(int x, int y) {
        addStrToCommand("REFERENCE " + x + "," + y + "\r\n");
    }

    public void addDensity(DENSITY density) {
        addStrToCommand("DENSITY " + density.getValue() + "\r\n");
    }

    public void addQueryPrinterStatus(RESPONSE_MODE mode) {
        addStrToCommand("SET RESPONSE " + mode.getValue() + "\r\n");
    }

    public void addCls() {
        addStrToCommand("CLS\r\n");
    }

    public void addSound(int level, int interval) {
        addStrToCommand("SOUND " + level + "," + interval + "\r\n");
    }

    public void addPrint(int m) {
        // m is written unchanged as the number after PRINT.
        addStrToCommand("PRINT " + m + "\r\n");
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xScale, FONTMUL yScale, String text) {
        // Font name and text are each wrapped in quotes; addText(10, 20, SIMPLIFIED_CHINESE,
        // ROTATION_0, MUL_1, MUL_1, "Hi") appends TEXT 10,20,"TSS24.BF2",0,1,1,"Hi". The text is
        // inserted without escaping.
        addStrToCommand("TEXT " + x + "," + y + ",\"" + font.getValue() + "\"," + rotation.getValue() + ","
                + xScale.getValue() + "," + yScale.getValue() + ",\"" + text + "\"\r\n");
    }

    public void add1DBarcode(int x, int y, BARCODETYPE type, int height, READABEL readable, ROTATION rotation,
                             int narrow, int width, String content) {
        // Field order is x, y, quoted type, height, readable flag, rotation, narrow, wide, quoted
        // content; CODE128 with height 50 and readable on starts BARCODE x,y,"128",50,1.
        addStrToCommand("BARCODE " + x + "," + y + ",\"" + type.getValue() + "\"," + height + "," + readable.getValue()
                + "," + rotation.getValue() + "," + narrow + "," + width + ",\"" + content + "\"\r\n");
    }

    public void addQRCode(int x, int y, EEC level, int cellWidth, ROTATION rotation, String data) {
        // The mode after the cell width is fixed to A, and the error level is a bare letter, so
        // level M with cell width 4 gives QRCODE x,y,M,4,A,r,"data".
        addStrToCommand("QRCODE " + x + "," + y + "," + level.getValue() + "," + cellWidth + ",A," + rotation.getValue()
                + ",\"" + data + "\"\r\n");
    }

    /**
     * 下载字体文件到打印机：DOWNLOAD F,"name",size,data
     */
    public byte[] downloadttf(String name, InputStream in) throws IOException {
        // Reads the entire stream into memory first, because the header must state the data length
        // before the data.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            data.write(buffer, 0, len);
        }
        // Closes the caller's stream after a full read, so the stream cannot be reused afterwards.
        in.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The size is the byte count actually read: a 2048-byte file gives DOWNLOAD F,"name",2048,
        // then the raw bytes and a closing CR LF.
        out.write(("DOWNLOAD F,\"" + name + "\"," + data.size() + ",").getBytes(CHARSET));
        data.writeTo(out);
        out.write("\r\n".getBytes(CHARSET));
        return out.toByteArray();
    }
}
