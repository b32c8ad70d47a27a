// Stand-in for a missing part of the com.dorvilin scale SDK: sets the filter strength.
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;
import com.dorvilin.meter.utils.ByteUtils;

import java.util.Objects;

public class SetFilterStrengthADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {
    private Integer strength;

    public SetFilterStrengthADPARequest() {
        super(ADCMD.Set_Filter_Strength);
    }

    public SetFilterStrengthADPARequest(Integer strength) {
        this();
        this.strength = strength;
    }

    /**
     * Accepts 0 to 3; the payload is the value as 2 hex digits.
     */
    @Override
    public void assembly() throws MeterException {
        if (Objects.isNull(strength) || strength < 0 || strength > 3) {
            throw new MeterException(MeterStateEnum.AD_滤波强度无效);
        }
        inner.append(ByteUtils.appendFill(Integer.toHexString(strength), 2));
    }

    public Integer getStrength() {
        return strength;
    }

    public void setStrength(Integer strength) {
        this.strength = strength;
    }
}
