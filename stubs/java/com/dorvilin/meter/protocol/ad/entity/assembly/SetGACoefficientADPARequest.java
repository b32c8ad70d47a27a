// Stand-in for a missing part of the com.dorvilin scale SDK: sets the gravity acceleration coefficient.
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;
import com.dorvilin.meter.utils.ByteUtils;

import java.util.Objects;

public class SetGACoefficientADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {
    private Integer coefficient;

    public SetGACoefficientADPARequest() {
        super(ADCMD.Set_GA_Coefficient);
    }

    public SetGACoefficientADPARequest(Integer coefficient) {
        this();
        this.coefficient = coefficient;
    }

    /**
     * Accepts 95000 to 105000; the payload is the value as 6 hex digits.
     */
    @Override
    public void assembly() throws MeterException {
        if (Objects.isNull(coefficient) || coefficient < 95000 || coefficient > 105000) {
            throw new MeterException(MeterStateEnum.AD_重力加速度系数无效);
        }
        inner.append(ByteUtils.appendFill(Integer.toHexString(coefficient), 6));
    }

    public Integer getCoefficient() {
        return coefficient;
    }

    public void setCoefficient(Integer coefficient) {
        this.coefficient = coefficient;
    }
}
