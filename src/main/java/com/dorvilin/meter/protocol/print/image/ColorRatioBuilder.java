/*
 * Turns an image into a one-bit dot map. Build copies the source buffer unchanged, and the
 * inherited after step then calls ditherVal. ditherVal marks each pixel 1 or 0 by comparing its
 * packed ARGB int with a cutoff scaled by ratio.
 */
package com.dorvilin.meter.protocol.print.image;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.print.dither.DitherVal;
import com.dorvilin.meter.protocol.print.dither.ImageBuffer;
import com.dorvilin.meter.protocol.print.em.DotImage;

import java.util.Objects;

public class ColorRatioBuilder extends DotplotBuilder<ColorRatioBuilder> {
    private Double ratio = ImageConstant.DEFAULT_RATIO;

    public ColorRatioBuilder() {
        // Sets the dot handling mode so that DotplotBuilder's check passes.
        super.setDotImage(DotImage.Color);
    }

    /**
     * A null argument keeps the current ratio, which starts at 0.5.
     */
    public ColorRatioBuilder addRatio(Double ratio) {
        if (Objects.nonNull(ratio)){
            this.ratio = ratio;
        }
        return this;
    }
    @Override
    protected ColorRatioBuilder check() throws MeterException {
        if (Objects.isNull(ratio)){
            throw new MeterException(MeterStateEnum.Color临界点百分比不存在);
        }
        return super.check();
    }

    @Override
    protected DitherVal ditherVal() {
        DitherVal data = new DitherVal();
        ImageBuffer buffer = super.getTargetBuffer();
        data.setX(buffer.getMinX());
        data.setY(buffer.getMinY());
        data.setWidth(buffer.getWidth());
        data.setHeight(buffer.getHeight());
        int[] val = new int[buffer.getHeight() * buffer.getWidth()];
        data.setData(val);
        int index = 0;
        // With ratio 0.5, base is -8388607. Opaque black 0xFF000000 is -16777216 and gives 1;
        // opaque white 0xFFFFFFFF is -1 and gives 0.
        int base = (int) (-1 * 0xFFFFFF * ratio);
        // Rows are walked in order, so val is row-major and the grid must hold exactly height
        // times width cells.
        for (int i = 0; i < buffer.getRgbs().length; i++) {
            for (int j = 0; j < buffer.getRgbs()[i].length; j++) {
                if (buffer.getRgbs()[i][j].getPixel()<base){
                    val[index] = 1;
                }else{
                    val[index] = 0;
                }
                index ++;
            }
        }
        return data;
    }

    @Override
    protected ImageBuffer construct() {
        return super.getSourceBuffer().copy();
    }
}
