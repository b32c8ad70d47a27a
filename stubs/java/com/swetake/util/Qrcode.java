// Stands in for the swetake Qrcode encoder: builds the QR matrix with zxing's encoder.
package com.swetake.util;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

public class Qrcode {
    private char errorCorrect = 'M';

    public void setQrcodeErrorCorrect(char errorCorrect) {
        this.errorCorrect = errorCorrect;
    }

    /**
     * Only byte mode ('B') is used: the data bytes go into the symbol as they are.
     */
    public void setQrcodeEncodeMode(char encodeMode) {
    }

    /**
     * Returns the modules as [x][y], true for a dark module; an empty matrix when the data does not fit.
     */
    public boolean[][] calQrcode(byte[] data) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, StandardCharsets.ISO_8859_1.name());
        try {
            ByteMatrix matrix = Encoder.encode(new String(data, StandardCharsets.ISO_8859_1), level(), hints).getMatrix();
            boolean[][] modules = new boolean[matrix.getWidth()][matrix.getHeight()];
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    modules[x][y] = matrix.get(x, y) == 1;
                }
            }
            return modules;
        } catch (WriterException e) {
            return new boolean[0][0];
        }
    }

    private ErrorCorrectionLevel level() {
        switch (errorCorrect) {
            case 'L':
                return ErrorCorrectionLevel.L;
            case 'Q':
                return ErrorCorrectionLevel.Q;
            case 'H':
                return ErrorCorrectionLevel.H;
            default:
                return ErrorCorrectionLevel.M;
        }
    }
}
