// Stand-in for a missing part of the com.dorvilin scale SDK: enters or leaves temperature compensation.
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.em.TemplatureInExistState;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

import java.util.Objects;

public class InExistTemperatureCompensationADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {
    private TemplatureInExistState inExistState;

    public InExistTemperatureCompensationADPARequest() {
        super(ADCMD.In_Exist_Temperature_Compensation);
    }

    public InExistTemperatureCompensationADPARequest(TemplatureInExistState inExistState) {
        this();
        this.inExistState = inExistState;
    }

    /**
     * The payload is the one-byte code of the choice.
     */
    @Override
    public void assembly() throws MeterException {
        if (Objects.isNull(inExistState)) {
            throw new MeterException(MeterStateEnum.AD_温度补偿进出无效);
        }
        inner.append(inExistState.getHex());
    }

    public TemplatureInExistState getInExistState() {
        return inExistState;
    }

    public void setInExistState(TemplatureInExistState inExistState) {
        this.inExistState = inExistState;
    }
}
