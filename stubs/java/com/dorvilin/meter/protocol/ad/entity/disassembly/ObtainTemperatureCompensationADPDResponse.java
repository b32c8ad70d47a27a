// Stand-in for a missing part of the com.dorvilin scale SDK: reads whether temperature compensation is on.
package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.protocol.ad.em.TemplatureSwitchState;
import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

public class ObtainTemperatureCompensationADPDResponse extends ADPackDisassemblyResponse {
    private TemplatureSwitchState switchState;

    /**
     * The content is the one-byte switch code, as OpenCloseTemperatureCompensationADPARequest
     * sends it.
     */
    @Override
    public void disassembly() throws MeterException {
        try {
            switchState = TemplatureSwitchState.state(content.substring(0, 2));
        } catch (Exception e) {
            JLog.error("ObtainTemperatureCompensationADPDResponse EXP:{}", e.getMessage(), e);
            throw new MeterException(MeterStateEnum.AD_读取温度补偿使能状态解析失败);
        }
    }

    public TemplatureSwitchState getSwitchState() {
        return switchState;
    }
}
