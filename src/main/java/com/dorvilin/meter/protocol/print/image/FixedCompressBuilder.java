/*
 * Lets callers set a fixed output width and height; a null argument leaves that dimension as it
 * was.
 */
package com.dorvilin.meter.protocol.print.image;

import java.util.Objects;

public class FixedCompressBuilder extends CompressBuilder<FixedCompressBuilder> {

    public FixedCompressBuilder addWithdHeight(Integer width, Integer height) {
        if (Objects.nonNull(width)){
            super.setWidth(width);
        }
        if (Objects.nonNull(height)){
            super.setHeight(height);
        }
        return this;
    }
}
