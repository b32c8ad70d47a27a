/*
 * Reduces an image to pure black and white by Burkes error diffusion, in a BufferedImage form and
 * an ImageBuffer form with the same arithmetic. Pixels are visited row by row, left to right, and
 * each takes the error stored for it in disp and is thresholded. The remaining error is spread in
 * 32nds over two pixels to its right and five on the next row.
 */
package com.dorvilin.meter.protocol.print.dither.algorithm;

import com.dorvilin.meter.protocol.print.dither.IDithering;
import com.dorvilin.meter.protocol.print.dither.ImageBuffer;
import com.dorvilin.meter.protocol.print.image.ImageProcess;
import com.dorvilin.meter.protocol.print.image.RGB;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Dithering are achieved by adding to the selected pixel a certain weighted error value,
 *        which has to be distributed on the selected pixel`s neighborhood.
 *  Distribution (right: weighted):
 *  X pixel Xd Xd
 *  Xd Xd Xd Xd Xd
 *
 *  X 8 4
 *  2 4 8 4 2
 *  Weights are calculated by processing from left to right.
 *  Divisor for weights: / 32
 **/
public class Burkes implements IDithering {

    @Override
    public BufferedImage dither(BufferedImage image, int MIN_GRAY_THRESH) {
        BufferedImage outpuImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        int width = image.getWidth();
        int height = image.getHeight();
        // disp is [x][y] and zero-filled. Every target is ahead in scan order, so a pixel's
        // accumulated error is complete when it is read.
        int[][] disp = new int[image.getWidth()][image.getHeight()];
        // x starts at 2 and stops two before the width because targets reach x-2 and x+2, and y
        // stops one early for the y+1 row. Skipped border pixels keep the default value.
        for (int y = 0; y < height - 1; y++) {
            for (int x = 2; x < width - 2; x++) {
                int pixel = image.getRGB(x, y);
                Color color = new Color(pixel, true);
                int a = color.getAlpha();
                int old_color = color.getRed();
                int gr = 0;
                int new_color = 0xff;
                // At threshold 128, red 90 plus error 10 is 100, so the pixel is black with gr
                // 100. The right neighbour gets 8 * 100 / 32 = 25, the one after it 4 * 100 / 32 =
                // 12, and the outer pair below 2 * 100 / 32 = 6. Each product is formed before the
                // division, so each share truncates once.
                if ((old_color + disp[x][y]) < MIN_GRAY_THRESH) {
                    gr = (old_color + disp[x][y]);
                    new_color = 0x00;
                } else {
                    gr = (old_color + disp[x][y]) - 255;
                    new_color = 0xff;
                }
                disp[x + 1][y] += 8 * gr / 32;
                disp[x + 2][y] += 4 * gr / 32;
                disp[x - 2][y + 1] += 2 * gr / 32;
                disp[x - 1][y + 1] += 4 * gr / 32;
                disp[x][y + 1] += 8 * gr / 32;
                disp[x + 1][y + 1] += 4 * gr / 32;
                disp[x + 2][y + 1] += 2 * gr / 32;
                color = new Color(new_color, new_color, new_color, a);
                outpuImage.setRGB(x, y, color.getRGB());
            }
        }
        return outpuImage;
    }

    @Override
    public ImageBuffer dither(ImageBuffer buffer, ImageProcess process, int threshold) {
        int[][] disp = new int[buffer.getWidth()][buffer.getHeight()];
        // Indexed [y][x]; entries the loop skips remain null.
        RGB[][] rgbs = new RGB[buffer.getHeight()][buffer.getWidth()];
        ImageBuffer result = buffer.copy();
        result.setRgbs(rgbs);
        for (int y = 0; y < buffer.getHeight() - 1; y++) {
            for (int x = 2; x < buffer.getWidth() - 2; x++) {
                RGB pixel = buffer.getRgbs()[y][x];
                // The getRI() value is the level tested against threshold, where the other form
                // uses red.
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
                disp[x + 1][y] += 8 * gr / 32;
                disp[x + 2][y] += 4 * gr / 32;
                disp[x - 2][y + 1] += 2 * gr / 32;
                disp[x - 1][y + 1] += 4 * gr / 32;
                disp[x][y + 1] += 8 * gr / 32;
                disp[x + 1][y + 1] += 4 * gr / 32;
                disp[x + 2][y + 1] += 2 * gr / 32;
                rgbs[y][x] = process.writeRGB(new_color, new_color, new_color, pixel.getAlpha());
            }
        }
        return result;
    }
}
