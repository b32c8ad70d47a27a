// Stand-in for a missing part of the com.dorvilin scale SDK: sets the boot zero range (percent of full scale).
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;
import com.dorvilin.meter.utils.ByteUtils;

import java.util.Objects;

public class SetBootZeroRangeADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {
    private Integer range;

    public SetBootZeroRangeADPARequest() {
        super(ADCMD.Set_Boot_Zero_Range);
    }

    public SetBootZeroRangeADPARequest(Integer range) {
        this();
        this.range = range;
    }

    /**
     * Accepts 0 to 100; the payload is the value as 2 hex digits.
     */
    @Override
    public void assembly() throws MeterException {
        if (Objects.isNull(range) || range < 0 || range > 100) {
            throw new MeterException(MeterStateEnum.AD_开机零点范围无效);
        }
        inner.append(ByteUtils.appendFill(Integer.toHexString(range), 2));
    }

    public Integer getRange() {
        return range;
    }

    public void setRange(Integer range) {
        this.range = range;
    }
}
