// Stand-in for a missing part of the com.dorvilin scale SDK: switches temperature compensation on or off.
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.em.TemplatureSwitchState;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

import java.util.Objects;

public class OpenCloseTemperatureCompensationADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {
    private TemplatureSwitchState switchState;

    public OpenCloseTemperatureCompensationADPARequest() {
        super(ADCMD.Open_Close_Temperature_Compensation);
    }

    public OpenCloseTemperatureCompensationADPARequest(TemplatureSwitchState switchState) {
        this();
        this.switchState = switchState;
    }

    /**
     * The payload is the one-byte code of the choice.
     */
    @Override
    public void assembly() throws MeterException {
        if (Objects.isNull(switchState)) {
            throw new MeterException(MeterStateEnum.AD_温度补偿开关无效);
        }
        inner.append(switchState.getHex());
    }

    public TemplatureSwitchState getSwitchState() {
        return switchState;
    }

    public void setSwitchState(TemplatureSwitchState switchState) {
        this.switchState = switchState;
    }
}
