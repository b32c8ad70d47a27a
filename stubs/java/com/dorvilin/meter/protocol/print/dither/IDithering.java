// Stand-in for a missing part of the com.dorvilin scale SDK: a dithering algorithm that turns grey pixels black or white.
package com.dorvilin.meter.protocol.print.dither;

import com.dorvilin.meter.protocol.print.image.ImageProcess;

import java.awt.image.BufferedImage;

public interface IDithering {

    BufferedImage dither(BufferedImage image, int threshold);

    ImageBuffer dither(ImageBuffer buffer, ImageProcess process, int threshold);
}
