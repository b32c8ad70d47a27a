/*
 * Defaults for the image builders; DEFAULT_RATIO evaluates to 0.5, which is ColorRatioBuilder's
 * starting cutoff.
 */
package com.dorvilin.meter.protocol.print.image;

public interface ImageConstant {
    static final int DEFAIL_THRESHOLD = 128;
    static final double DEFAULT_RATIO = (double)1/2D;

}
