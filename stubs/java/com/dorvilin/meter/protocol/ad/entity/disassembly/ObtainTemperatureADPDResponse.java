// Stand-in for a missing part of the com.dorvilin scale SDK: reads the current temperature reply.
package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

public class ObtainTemperatureADPDResponse extends ADPackDisassemblyResponse {
    private Integer temperature;

    /**
     * The whole content is one hex number.
     */
    @Override
    public void disassembly() throws MeterException {
        try {
            temperature = intVal();
        } catch (Exception e) {
            JLog.error("ObtainTemperatureADPDResponse EXP:{}", e.getMessage(), e);
            throw new MeterException(MeterStateEnum.AD_读取当前温度解析失败);
        }
    }

    public Integer getTemperature() {
        return temperature;
    }
}
