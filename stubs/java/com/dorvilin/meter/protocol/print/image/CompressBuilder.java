// Stand-in for a missing part of the com.dorvilin scale SDK: resizes an image to a width and height.
package com.dorvilin.meter.protocol.print.image;

import com.dorvilin.meter.protocol.print.dither.ImageBuffer;

public abstract class CompressBuilder<T extends CompressBuilder> extends ImageBuilder<T> {
    private Integer width;
    private Integer height;

    /**
     * The source scaled by the image process; a side left unset keeps the source size.
     */
    @Override
    protected ImageBuffer construct() {
        ImageBuffer source = super.getSourceBuffer();
        int w = width != null ? width : source.getWidth();
        int h = height != null ? height : source.getHeight();
        return super.getImageProcess().compress(source, w, h);
    }

    protected void setWidth(Integer width) {
        this.width = width;
    }

    protected void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }
}
