// Stand-in for a missing part of the com.dorvilin scale SDK: sets the zero tracking range.
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.em.ZeroTrackRange;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

import java.util.Objects;

public class SetZeroTrackRangeADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {
    private ZeroTrackRange zeroTrackRange;

    public SetZeroTrackRangeADPARequest() {
        super(ADCMD.Set_Zero_Track_Range);
    }

    public SetZeroTrackRangeADPARequest(ZeroTrackRange zeroTrackRange) {
        this();
        this.zeroTrackRange = zeroTrackRange;
    }

    /**
     * The payload is the one-byte code of the choice.
     */
    @Override
    public void assembly() throws MeterException {
        if (Objects.isNull(zeroTrackRange)) {
            throw new MeterException(MeterStateEnum.AD_数据格式错误);
        }
        inner.append(zeroTrackRange.getHex());
    }

    public ZeroTrackRange getZeroTrackRange() {
        return zeroTrackRange;
    }

    public void setZeroTrackRange(ZeroTrackRange zeroTrackRange) {
        this.zeroTrackRange = zeroTrackRange;
    }
}
