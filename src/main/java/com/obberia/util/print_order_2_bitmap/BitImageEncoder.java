/*
 * Encodes content as a QR code and packs the matrix into an ESC/POS GS v 0 raster command: an
 * 8-byte header followed by one row of packed bits per matrix row.
 */
package com.obberia.util.print_order_2_bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class BitImageEncoder {

    /**
     * 二维码转光栅打印指令 GS v 0
     */
    public static byte[] genQrcodePrinterCommand(ErrorCorrectionLevel level, String content, int width, int height)
            throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // UTF-8 lets non-ASCII content encode, and margin 1 keeps a quiet zone one module wide.
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int bytesPerLine = (w + 7) / 8;
        byte[] data = new byte[8 + bytesPerLine * h];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        // Mode 0 means normal size. The next four bytes give the row width in bytes and the row
        // count, each with its low byte first.
        data[3] = 0x00;
        data[4] = (byte) (bytesPerLine & 0xff);
        data[5] = (byte) ((bytesPerLine >> 8) & 0xff);
        data[6] = (byte) (h & 0xff);
        data[7] = (byte) ((h >> 8) & 0xff);
        int index = 8;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < bytesPerLine * 8; x += 8) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    // Bits fill from the high bit, with 1 for a dark module. For w = 100, a row
                    // takes 13 bytes, and the low 4 bits of the last byte stay 0 as padding.
                    if (x + bit < w && matrix.get(x + bit, y)) {
                        b |= 0x80 >> bit;
                    }
                }
                data[index++] = (byte) b;
            }
        }
        return data;
    }
}
