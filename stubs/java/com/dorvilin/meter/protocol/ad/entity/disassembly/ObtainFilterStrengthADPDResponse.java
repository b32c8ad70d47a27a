// Stand-in for a missing part of the com.dorvilin scale SDK: reads the filter strength reply.
package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

public class ObtainFilterStrengthADPDResponse extends ADPackDisassemblyResponse {
    private Integer strength;

    /**
     * The whole content is one hex number.
     */
    @Override
    public void disassembly() throws MeterException {
        try {
            strength = intVal();
        } catch (Exception e) {
            JLog.error("ObtainFilterStrengthADPDResponse EXP:{}", e.getMessage(), e);
            throw new MeterException(MeterStateEnum.AD_滤波强度读取解析失败);
        }
    }

    public Integer getStrength() {
        return strength;
    }
}
