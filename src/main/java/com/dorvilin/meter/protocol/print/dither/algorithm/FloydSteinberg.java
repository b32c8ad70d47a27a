/*
 * Reduces an image to pure black and white by Floyd–Steinberg error diffusion, in a BufferedImage
 * form and an ImageBuffer form with matching arithmetic. Each scan runs row by row, left to right,
 * adding the error stored in disp to a pixel and choosing black below the threshold and white
 * otherwise. The difference is spread in sixteenths to the right neighbour and to three pixels on
 * the next row.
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
 *        which has to be distributed on the selected pixel`s neighborhood.
 *     Distribution:
 *             X pixel   7
 *             3 5   1
 *
 *     Weights are calculated by processing from left to right.
 *     Divisor for weights:  / 16
 **/
public class FloydSteinberg implements IDithering {

    @Override
    public BufferedImage dither(BufferedImage image, int MIN_GRAY_THRESH) {
        BufferedImage outpuImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        int width = image.getWidth();
        int height = image.getHeight();
        // disp holds error pushed forward and is indexed [x][y]. Every write lands ahead in scan
        // order, so each read sees a final total.
        int[][] disp = new int[image.getWidth()][image.getHeight()];
        for (int y = 0; y < height - 1; y++) {
            // x starts at 1 for the x-1 target and ends before width-1 for the x+1 target, and y
            // stops one row early. Pixels not visited keep the default value.
            for (int x = 1; x < width - 1; x++) {
                int pixel = image.getRGB(x, y);
                Color color = new Color(pixel, true);
                int a = color.getAlpha();
                int old_color = color.getRed();
                int gr = 0;
                int new_color = 0xff;
                // At threshold 128, red 100 with no error is black and gr 100. The right pixel
                // gets 7 * 100 / 16 = 43, below-left gets 3 * 100 / 16 = 18, below gets 5 * 100 /
                // 16 = 31 and below-right gets 100 / 16 = 6, so 98 of 100 moves on after
                // truncation.
                if ((old_color + disp[x][y]) < MIN_GRAY_THRESH) {
                    gr = (old_color + disp[x][y]);
                    new_color = 0x00;
                } else {
                    gr = (old_color + disp[x][y]) - 255;
                    new_color = 0xff;
                }
                disp[x + 1][y] += 7 * gr / 16;
                disp[x - 1][y + 1] += 3 * gr / 16;
                disp[x][y + 1] += 5 * gr / 16;
                disp[x + 1][y + 1] += 1 * gr / 16;
                color = new Color(new_color, new_color, new_color, a);
                outpuImage.setRGB(x, y, color.getRGB());
            }
        }
        return outpuImage;
    }

    @Override
    public ImageBuffer dither(ImageBuffer buffer, ImageProcess process, int threshold) {
        int[][] disp = new int[buffer.getWidth()][buffer.getHeight()];
        // Indexed [y][x]; entries for skipped pixels remain null.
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
                disp[x + 1][y] += 7 * gr / 16;
                disp[x - 1][y + 1] += 3 * gr / 16;
                disp[x][y + 1] += 5 * gr / 16;
                disp[x + 1][y + 1] += 1 * gr / 16;
                rgbs[y][x] = process.writeRGB(new_color, new_color, new_color, pixel.getAlpha());
            }
        }
        return result;
    }
}
