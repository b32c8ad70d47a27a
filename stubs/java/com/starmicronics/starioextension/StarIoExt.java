// Stand-in for the Star Micronics StarIO SDK (com.starmicronics).
package com.starmicronics.starioextension;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

public class StarIoExt {

    public enum Emulation {
        StarGraphic
    }

    public enum CharacterCode {
        SimplifiedChinese
    }

    public static ICommandBuilder createCommandBuilder(Emulation emulation) {
        return new GraphicCommandBuilder();
    }

    /**
     * Star graphic mode: each bitmap is sent as raster lines (ESC * r A, then b n1 n2 and the
     * line's dots, then ESC * r B), one bit per dot set where the pixel is darker than mid grey.
     * Character spacing has no effect on raster output. The cut is ESC d 3 (feed, then partial
     * cut).
     */
    private static class GraphicCommandBuilder implements ICommandBuilder {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        private void add(int... bytes) {
            for (int b : bytes) {
                out.write(b);
            }
        }

        @Override
        public void beginDocument() {
        }

        @Override
        public void endDocument() {
        }

        @Override
        public void appendCharacterSpace(int space) {
        }

        @Override
        public void appendBitmap(Bitmap bitmap, boolean diffusion, int width, boolean bothScale) {
            Bitmap image = bitmap;
            if (bitmap.getWidth() > width) {
                int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
                image = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            int w = image.getWidth();
            int rowBytes = (w + 7) / 8;
            int[] pixels = new int[w];
            add(0x1B, '*', 'r', 'A');
            for (int y = 0; y < image.getHeight(); y++) {
                image.getPixels(pixels, 0, w, 0, y, w, 1);
                byte[] row = new byte[rowBytes];
                for (int x = 0; x < w; x++) {
                    int p = pixels[x];
                    float gray = Color.alpha(p) < 128 ? 255
                            : 0.299f * Color.red(p) + 0.587f * Color.green(p) + 0.114f * Color.blue(p);
                    if (gray < 128) {
                        row[x / 8] |= (byte) (0x80 >> (x % 8));
                    }
                }
                add('b', rowBytes & 0xFF, (rowBytes >> 8) & 0xFF);
                out.write(row, 0, row.length);
            }
            add(0x1B, '*', 'r', 'B');
            if (image != bitmap) {
                image.recycle();
            }
        }

        @Override
        public void appendCutPaper(CutPaperAction action) {
            add(0x1B, 'd', 3);
        }

        @Override
        public byte[] getCommands() {
            return out.toByteArray();
        }
    }
}
