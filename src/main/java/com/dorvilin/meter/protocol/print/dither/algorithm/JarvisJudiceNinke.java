/*
 * Reduces an image to pure black and white by Jarvis–Judice–Ninke error diffusion, in a
 * BufferedImage form and an ImageBuffer form with identical arithmetic. Pixels are scanned row by
 * row, left to right, and each adds the error accumulated in disp and is thresholded. The
 * remainder goes in 48ths to two pixels on its right and to five on each of the next two rows.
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
 *     Distribution (right: weighted):
 *         X pixel Xd Xd
 *         Xd Xd Xd Xd Xd
 *         Xd Xd Xd Xd Xd
 *
 *     X 7 5
 *     3 5 7 5 3
 *     1 3 5 3 1
 *     Weights are calculated by processing from left to right.
 *     Divisor for weights: / 48
 **/
public class JarvisJudiceNinke implements IDithering {

    @Override
    public BufferedImage dither(BufferedImage image, int MIN_GRAY_THRESH) {
        BufferedImage outpuImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        int width = image.getWidth();
        int height = image.getHeight();
        // disp is [x][y] and zero at start. All twelve targets lie ahead in scan order, so each
        // pixel's total is final when read.
        int[][] disp = new int[image.getWidth()][image.getHeight()];
        // Targets span x-2 to x+2 and y to y+2, so a two-pixel border on the left, right and
        // bottom is skipped and keeps the default value.
        for (int y = 0; y < height - 2; y++) {
            for (int x = 2; x < width - 2; x++) {
                int pixel = image.getRGB(x, y);
                Color color = new Color(pixel, true);
                int a = color.getAlpha();
                int old_color = color.getRed();
                int gr = 0;
                int new_color = 0xff;
                // At threshold 128, red 60 with error 40 is 100, so the pixel is black and gr =
                // 100. The right pixel gets 7 * 100 / 48 = 14, the one two to the right 5 * 100 /
                // 48 = 10, and the corners two rows down 100 / 48 = 2. The weights add to 48, but
                // truncating each share drops part of the error.
                if ((old_color + disp[x][y]) < MIN_GRAY_THRESH) {
                    gr = (old_color + disp[x][y]);
                    new_color = 0x00;
                } else {
                    gr = (old_color + disp[x][y]) - 255;
                    new_color = 0xff;
                }
                disp[x + 1][y] += 7 * gr / 48;
                disp[x + 2][y] += 5 * gr / 48;
                disp[x - 2][y + 1] += 3 * gr / 48;
                disp[x - 1][y + 1] += 5 * gr / 48;
                disp[x][y + 1] += 7 * gr / 48;
                disp[x + 1][y + 1] += 5 * gr / 48;
                disp[x + 2][y + 1] += 3 * gr / 48;
                disp[x - 2][y + 2] += 1 * gr / 48;
                disp[x - 1][y + 2] += 3 * gr / 48;
                disp[x][y + 2] += 5 * gr / 48;
                disp[x + 1][y + 2] += 3 * gr / 48;
                disp[x + 2][y + 2] += 1 * gr / 48;
                color = new Color(new_color, new_color, new_color, a);
                // The TYPE_INT_RGB output does not store the alpha value placed in the Color.
                outpuImage.setRGB(x, y, color.getRGB());
            }
        }
        return outpuImage;
    }

    @Override
    public ImageBuffer dither(ImageBuffer buffer, ImageProcess process, int threshold) {
        int[][] disp = new int[buffer.getWidth()][buffer.getHeight()];
        // rgbs is [y][x], the reverse of disp; skipped entries stay null.
        RGB[][] rgbs = new RGB[buffer.getHeight()][buffer.getWidth()];
        ImageBuffer result = buffer.copy();
        result.setRgbs(rgbs);
        for (int y = 0; y < buffer.getHeight() - 2; y++) {
            for (int x = 2; x < buffer.getWidth() - 2; x++) {
                RGB pixel = buffer.getRgbs()[y][x];
                // The getRI() value is compared with threshold in place of the red channel used in
                // the other form.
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
                disp[x + 1][y] += 7 * gr / 48;
                disp[x + 2][y] += 5 * gr / 48;
                disp[x - 2][y + 1] += 3 * gr / 48;
                disp[x - 1][y + 1] += 5 * gr / 48;
                disp[x][y + 1] += 7 * gr / 48;
                disp[x + 1][y + 1] += 5 * gr / 48;
                disp[x + 2][y + 1] += 3 * gr / 48;
                disp[x - 2][y + 2] += 1 * gr / 48;
                disp[x - 1][y + 2] += 3 * gr / 48;
                disp[x][y + 2] += 5 * gr / 48;
                disp[x + 1][y + 2] += 3 * gr / 48;
                disp[x + 2][y + 2] += 1 * gr / 48;
                rgbs[y][x] = process.writeRGB(new_color, new_color, new_color, pixel.getAlpha());
            }
        }
        return result;
    }
}
