// Stand-in for a missing part of the com.dorvilin scale SDK: turns an image into printer dots with a dithering algorithm.
package com.dorvilin.meter.protocol.print.image;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.print.dither.DitherEnum;
import com.dorvilin.meter.protocol.print.dither.DitherVal;
import com.dorvilin.meter.protocol.print.dither.IDithering;
import com.dorvilin.meter.protocol.print.dither.ImageBuffer;
import com.dorvilin.meter.protocol.print.em.DotImage;

import java.util.Objects;

public class DitherBuilder extends DotplotBuilder<DitherBuilder> {
    private DitherEnum dither = DitherEnum.FloydSteinberg;
    private Integer threshold = ImageConstant.DEFAIL_THRESHOLD;

    public DitherBuilder() {
        super.setDotImage(DotImage.Dither);
    }

    public DitherBuilder addDither(DitherEnum dither) {
        if (Objects.nonNull(dither)) {
            this.dither = dither;
        }
        return this;
    }

    public DitherBuilder addThreshold(Integer threshold) {
        if (Objects.nonNull(threshold)) {
            this.threshold = threshold;
        }
        return this;
    }

    @Override
    protected DitherBuilder check() throws MeterException {
        if (Objects.isNull(dither) || Objects.isNull(dither.getDithering())) {
            throw new MeterException(MeterStateEnum.Dither算法无效);
        }
        if (Objects.isNull(threshold)) {
            throw new MeterException(MeterStateEnum.Dither临界值不存在);
        }
        return super.check();
    }

    @Override
    protected ImageBuffer construct() {
        IDithering dithering = dither.getDithering();
        return dithering.dither(super.getSourceBuffer(), super.getImageProcess(), threshold);
    }

    /**
     * A black pixel of the dithered image prints as a dot; pixels the algorithm left unset do not.
     */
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
        for (int i = 0; i < buffer.getRgbs().length; i++) {
            for (int j = 0; j < buffer.getRgbs()[i].length; j++) {
                RGB rgb = buffer.getRgbs()[i][j];
                val[index] = rgb != null && rgb.getRI() == 0 ? 1 : 0;
                index++;
            }
        }
        return data;
    }

    public DitherEnum getDither() {
        return dither;
    }

    public Integer getThreshold() {
        return threshold;
    }
}
