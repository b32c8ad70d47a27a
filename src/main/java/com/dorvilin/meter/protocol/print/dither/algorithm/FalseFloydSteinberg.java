/*
 * Reduces an image to pure black and white with a three-neighbour error diffusion, in a
 * BufferedImage form and an ImageBuffer form that repeat the same arithmetic. Pixels are scanned
 * row by row, left to right, and the error built up in disp is added before thresholding. The
 * leftover is split 3/8 to the right, 3/8 below and 2/8 diagonally below right.
 */
package com.dorvilin.meter.protocol.print.dither.algorithm;

import com.dorvilin.meter.protocol.print.dither.IDithering;
import com.dorvilin.meter.protocol.print.dither.ImageBuffer;
import com.dorvilin.meter.protocol.print.image.ImageProcess;
import com.dorvilin.meter.protocol.print.image.RGB;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 *     Dithering is achieved by adding to the selected pixel a certain weighted error value,
 *         which has to be distributed on the selected pixel`s neighborhood.
 *      Distribution:
 *      X pixel   3
 *      3   2
 *
 *      Weights are calculated by processing from left to right.
 *      Divisor for weights:  / 8
 **/
public class FalseFloydSteinberg implements IDithering {

    @Override
    public BufferedImage dither(BufferedImage image, int MIN_GRAY_THRESH) {
        BufferedImage outpuImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        int width = image.getWidth();
        int height = image.getHeight();
        int[][] disp = new int[image.getWidth()][image.getHeight()];
        // Targets reach only x+1 and y+1, so x stops one before the width and y one before the
        // height. Unvisited border pixels keep the default value.
        for (int y = 0; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int pixel = image.getRGB(x, y);
                Color color = new Color(pixel, true);
                int a = color.getAlpha();
                int old_color = color.getRed();
                int gr = 0;
                int new_color = 0xff;
                // At threshold 128, red 180 with error -20 is 160, so the pixel is white and gr =
                // 160 - 255 = -95. The pixels to the right and below each get 3 * -95 / 8 = -35,
                // and the diagonal gets 2 * -95 / 8 = -23, as the division truncates toward zero.
                if ((old_color + disp[x][y]) < MIN_GRAY_THRESH) {
                    gr = (old_color + disp[x][y]);
                    new_color = 0x00;
                } else {
                    gr = (old_color + disp[x][y]) - 255;
                    new_color = 0xff;
                }
                disp[x + 1][y] += 3 * gr / 8;
                disp[x][y + 1] += 3 * gr / 8;
                disp[x + 1][y + 1] += 2 * gr / 8;
                color = new Color(new_color, new_color, new_color, a);
                // outpuImage is TYPE_INT_RGB, so the alpha passed into Color is not kept.
                outpuImage.setRGB(x, y, color.getRGB());
            }
        }
        return outpuImage;
    }

    @Override
    public ImageBuffer dither(ImageBuffer buffer, ImageProcess process, int threshold) {
        int[][] disp = new int[buffer.getWidth()][buffer.getHeight()];
        // rgbs is [y][x] while disp is [x][y]; entries for skipped pixels remain null.
        RGB[][] rgbs = new RGB[buffer.getHeight()][buffer.getWidth()];
        ImageBuffer result = buffer.copy();
        result.setRgbs(rgbs);
        for (int y = 0; y < buffer.getHeight() - 1; y++) {
            for (int x = 1; x < buffer.getWidth() - 1; x++) {
                RGB pixel = buffer.getRgbs()[y][x];
                int old_color = pixel.getRI();
                int gr = 0;
                int new_color = 0xff;
                if ((old_color + disp[x][y]) < threshold) {
                    gr = (old_color + disp[x][y]);
                    new_color = 0x00;
                } else {
                    gr = (old_color + disp[x][y]) - 255;
                    new_color = 0xff;
                }
                disp[x + 1][y] += 3 * gr / 8;
                disp[x][y + 1] += 3 * gr / 8;
                disp[x + 1][y + 1] += 2 * gr / 8;
                rgbs[y][x] = process.writeRGB(new_color, new_color, new_color, pixel.getAlpha());
            }
        }
        return result;
    }
}
