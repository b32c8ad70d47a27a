/*
 * Leaves orientation unchanged; the target is simply a copy of the source buffer.
 */
package com.dorvilin.meter.protocol.print.image;

import com.dorvilin.meter.protocol.print.dither.ImageBuffer;

public class ZeroRotateBuilder extends RotateBuilder<ZeroRotateBuilder> {
    @Override
    protected ImageBuffer construct() {
        return super.getSourceBuffer().copy();
    }
}
