// Stand-in for a missing part of the com.dorvilin scale SDK: reads the gravity acceleration coefficient reply.
package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

public class ObtainGACoefficientADPDResponse extends ADPackDisassemblyResponse {
    private Integer coefficient;

    /**
     * The whole content is one hex number.
     */
    @Override
    public void disassembly() throws MeterException {
        try {
            coefficient = intVal();
        } catch (Exception e) {
            JLog.error("ObtainGACoefficientADPDResponse EXP:{}", e.getMessage(), e);
            throw new MeterException(MeterStateEnum.AD_读取重力加速度系数失败);
        }
    }

    public Integer getCoefficient() {
        return coefficient;
    }
}
