// Stand-in for a missing part of the com.dorvilin scale SDK: sets how many weights are sent per second.
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;
import com.dorvilin.meter.utils.ByteUtils;

import java.util.Objects;

public class SetWeighingSendSpeedADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {
    private Integer speed;

    public SetWeighingSendSpeedADPARequest() {
        super(ADCMD.Set_Weighing_Send_Speed);
    }

    public SetWeighingSendSpeedADPARequest(Integer speed) {
        this();
        this.speed = speed;
    }

    /**
     * Accepts 1 to 30; the payload is the value as 2 hex digits.
     */
    @Override
    public void assembly() throws MeterException {
        if (Objects.isNull(speed) || speed < 1 || speed > 30) {
            throw new MeterException(MeterStateEnum.AD_发送速率无效);
        }
        inner.append(ByteUtils.appendFill(Integer.toHexString(speed), 2));
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }
}
