/*
 * Reduces an image to pure black and white by a fixed 2x2 pattern, in a BufferedImage form and an
 * ImageBuffer form with the same test. No error is carried between pixels, so each pixel is
 * decided alone from its own level and the matrix entry for its position. Every pixel of the image
 * is written.
 */
package com.dorvilin.meter.protocol.print.dither.algorithm;

import com.dorvilin.meter.protocol.print.dither.IDithering;
import com.dorvilin.meter.protocol.print.dither.ImageBuffer;
import com.dorvilin.meter.protocol.print.image.ImageProcess;
import com.dorvilin.meter.protocol.print.image.RGB;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 *   Ordered dithering with a 2x2 Bayer matrix.
 **/
public class Ordered2By2Bayer implements IDithering {

    @Override
    public BufferedImage dither(BufferedImage image, int MIN_GRAY_THRESH) {
        // Indexed as b[x % 2][y % 2]; the entries 1 to 4 scale how much the level is boosted
        // before the test.
        int[][] b = {
                {1, 3},
                {4, 2}
        };
        BufferedImage outpuImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        int width = image.getWidth();
        int height = image.getHeight();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = image.getRGB(x, y);
                Color color = new Color(pixel, true);
                int a = color.getAlpha();
                int old_color = color.getRed();
                int new_color = 0xff;
                int ix = x %2 ;
                int iy = y %2 ;
                // The pixel is black when old + b * old / 5 is below the threshold, which is about
                // 1.2 to 1.8 times old. With old 100 and threshold 128, b = 1 gives 100 + 20 =
                // 120, black, while b = 3 gives 100 + 60 = 160, white.
                if ( ((old_color) + b[ix][iy] * old_color / (4 + 1)) < MIN_GRAY_THRESH)
                {
                    new_color = 0x00;
                } else {
                    new_color = 0xff;
                }
                color = new Color(new_color, new_color, new_color, a);
                outpuImage.setRGB(x, y, color.getRGB());
            }
        }
        return outpuImage;
    }

    @Override
    public ImageBuffer dither(ImageBuffer buffer, ImageProcess process, int threshold) {
        int[][] b = {
                {1, 3},
                {4, 2}
        };
        // rgbs is [y][x], and every entry is filled because the loop covers the whole grid.
        RGB[][] rgbs = new RGB[buffer.getHeight()][buffer.getWidth()];
        ImageBuffer result = buffer.copy();
        result.setRgbs(rgbs);
        for (int y = 0; y < buffer.getHeight(); y++) {
            for (int x = 0; x < buffer.getWidth(); x++) {
                RGB pixel = buffer.getRgbs()[y][x];
                int old_color = pixel.getRI();
                int new_color = 0xff;
                int ix = x %2 ;
                int iy = y %2 ;
                if ( ((old_color) + b[ix][iy] * old_color / (4 + 1)) < threshold)
                {
                    new_color = 0x00;
                } else {
                    new_color = 0xff;
                }
                rgbs[y][x] = process.writeRGB(new_color, new_color, new_color, pixel.getAlpha());
            }
        }
        return result;
    }
}
