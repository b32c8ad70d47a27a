// Stand-in for a missing part of the com.dorvilin scale SDK: resizes an image by a ratio, keeping its proportions.
package com.dorvilin.meter.protocol.print.image;

import com.dorvilin.meter.protocol.print.dither.ImageBuffer;

import java.util.Objects;

public class ProportionCompressBuilder extends CompressBuilder<ProportionCompressBuilder> {
    private Double rate = 1D;

    public ProportionCompressBuilder addRate(Double rate) {
        if (Objects.nonNull(rate)) {
            this.rate = rate;
        }
        return this;
    }

    @Override
    protected ImageBuffer construct() {
        ImageBuffer source = super.getSourceBuffer();
        super.setWidth(Math.max(1, (int) Math.round(source.getWidth() * rate)));
        super.setHeight(Math.max(1, (int) Math.round(source.getHeight() * rate)));
        return super.construct();
    }

    public Double getRate() {
        return rate;
    }
}
