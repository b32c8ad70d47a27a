/*
 * Rotates the source pixel grid 90 degrees clockwise.
 */
package com.dorvilin.meter.protocol.print.image;

import com.dorvilin.meter.protocol.print.dither.ImageBuffer;

public class NinetyRotateBuilder extends RotateBuilder<NinetyRotateBuilder> {
    @Override
    protected ImageBuffer construct() {
        ImageBuffer targetBuffer = super.getSourceBuffer().copy();
        targetBuffer.setHeight(super.getSourceBuffer().getWidth());
        targetBuffer.setWidth(super.getSourceBuffer().getHeight());
        targetBuffer.setMinX(super.getSourceBuffer().getMinY());
        RGB[][] rgbs = new RGB[targetBuffer.getHeight()][targetBuffer.getWidth()];
        targetBuffer.setRgbs(rgbs);
        RGB[][] rgbs2 = super.getSourceBuffer().getRgbs();
        for (int i = 0; i < rgbs2.length; i++) {
            for (int j = 0; j < rgbs2[i].length; j++) {
                // Source row i, column j lands at row j, column H-1-i, where H is the source row
                // count. In a 2-row by 3-column image, (0,0) goes to (0,1) and (1,2) goes to
                // (2,0). Cells share the source's RGB objects.
                rgbs[j][rgbs2.length-1-i]=rgbs2[i][j];
            }
        }
        return targetBuffer;
    }
}
