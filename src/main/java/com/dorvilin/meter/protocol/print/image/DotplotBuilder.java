/*
 * Adds a dot-map step to the image pipeline. check also requires a DotImage mode. after computes
 * the subclass's DitherVal from the finished target buffer, and only then does the inherited after
 * write any target file.
 */
package com.dorvilin.meter.protocol.print.image;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.print.dither.DitherVal;
import com.dorvilin.meter.protocol.print.em.DotImage;

import java.util.Objects;

public abstract class DotplotBuilder<T extends DotplotBuilder> extends ImageBuilder<T> {
    private DotImage dotImage;
    private DitherVal ditherVal;

    @Override
    protected T check() throws MeterException {
        if (Objects.isNull(this.dotImage)){
            throw new MeterException(MeterStateEnum.点图处理方式无效);
        }
        return super.check();
    }

    @Override
    protected T after() throws MeterException {
        ditherVal = ditherVal();
        return super.after();
    }

    /**
     * Stays null until build has run.
     */
    public DitherVal getDitherVal() {
        return ditherVal;
    }

    /**
     * Called once per build, after construct has set the target buffer.
     */
    protected abstract DitherVal ditherVal();

    protected void setDotImage(DotImage dotImage) {
        this.dotImage = dotImage;
    }
}
